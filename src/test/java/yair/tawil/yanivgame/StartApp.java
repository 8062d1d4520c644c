package yair.tawil.yanivgame;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: mvn test -Dtest=StartApp. Robolectric stands in for the device; the app's own
 * classes run as they are and the main menu's items are printed once it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.toMenu();
        ListView menu = AllGameDialogs.getInstance().getOnMenuDialog().findViewById(R.id.menu_list);
        System.out.println("Main menu:");
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            System.out.println("  [" + i + "] " + menu.getAdapter().getItem(i));
    }
}

/*
 * Runs the game's activity: a splash screen, the switch to the game board, and saving and
 * restoring a game across recreation. On a start with a locked requested orientation, onCreate
 * inflates both layouts and animates the splash letters. It then blinks the touch prompt and waits
 * for a tap. The tap fades the splash out and the game layout in; once that ends, the card views
 * and dialogs are reset, the menu shows and orientation follows the sensor. Saved state is a set
 * of dialog flags plus the serialized Game, and onRestoreInstanceState rebuilds the screen, the
 * Game singleton and the open dialogs from it.
 */
package yair.tawil.yanivgame;

import TalveTor.DataBaseMethods;

import GamePackage.Card;
import GamePackage.Game;
import GamePackage.Player;

import VelteZo.Calculation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainActivity extends Activity {

    /**
     * Static so other classes can reach the activity; CardView uses it as the context for its
     * views. Reassigned in Init_All and in screenRefresh.
     */
    public static Activity activity;
    public static RelativeLayout gameAbsoluteLayout;

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
     */
    public static String LastGame = "LastGame";
    public static String isGameStarted = "isGameStarted";
    public static String isMenuShow = "isMenuShow";
    public static String isNewGameShow = "isNewGameShow";
    public static String isLoadGameShow = "isLoadGameShow";
    public static String isSaveGameShow = "isSaveGameShow";
    public static String isOptionShow = "isOptionShow";

    View firstLayout , gameLayout ;

    RelativeLayout firstScreen ;
    LinearLayout firstYanivLetters;
    TextView firstTuchOnScreenTextView , firstVertionTextView ;
    Animation firstLetterAnimation , firstTextAnim ,firstScreenOutAnim ;
    Animation gameScreenInAnim ;

    /**
     * True while the splash is shown; onKeyDown then falls back to default key handling.
     */
    boolean onFirstScreen ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup is gated on this check. When the requested orientation is anything else,
        // onCreate sets no content view, and the screen is built by screenRefresh from
        // onRestoreInstanceState.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LOCKED) {

            onFirstScreen = true ;

            Init_All();

            setContentView(firstLayout) ;
            firstYanivLetters.startAnimation(firstLetterAnimation);

        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Repoints the static activity and gameAbsoluteLayout at the freshly set layout before
     * CardView is restarted, since the new card views take that activity as context.
     */
    public void screenRefresh()
    {
        setContentView(R.layout.activity_main);

        activity = this;
        gameAbsoluteLayout = activity.findViewById(R.id.gameAbsoluteLayout);

        onFirstScreen = false ;

        CardView.restartInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null players list means no game has started, so the menu is recorded as showing and no
        // Game bytes are stored.
        if (Game.getInstance().getPlayersList() == null)
        {
            outState.putBoolean(isGameStarted ,false);
            outState.putBoolean(isMenuShow, true);
            outState.putBoolean(isSaveGameShow, AllGameDialogs.getInstance().getOnSaveDialog().isShowing());
            outState.putBoolean(isLoadGameShow, AllGameDialogs.getInstance().getOnLoadDialog().isShowing());
            outState.putBoolean(isOptionShow, AllGameDialogs.getInstance().getOnOptionsDialog().isShowing());
            outState.putBoolean(isNewGameShow, AllGameDialogs.getInstance().getOnStartNewGameDialog().isShowing());
        }
        else {
            outState.putBoolean(isGameStarted, true);

            // An open end-round dialog has no flag of its own; the menu is shown instead, so the
            // flag read next records it as showing.
            if(AllGameDialogs.getInstance().getEndRoundDialog() != null &&
                    AllGameDialogs.getInstance().getEndRoundDialog().isShowing())
            {
                AllGameDialogs.getInstance().getOnMenuDialog().show();
            }

            outState.putBoolean(isMenuShow, AllGameDialogs.getInstance().getOnMenuDialog().isShowing());
            outState.putBoolean(isSaveGameShow, AllGameDialogs.getInstance().getOnSaveDialog().isShowing());
            outState.putBoolean(isLoadGameShow, AllGameDialogs.getInstance().getOnLoadDialog().isShowing());
            outState.putBoolean(isOptionShow, AllGameDialogs.getInstance().getOnOptionsDialog().isShowing());
            outState.putBoolean(isNewGameShow, AllGameDialogs.getInstance().getOnStartNewGameDialog().isShowing());

            // The whole Game singleton is stored as bytes, which onRestoreInstanceState turns back
            // into a Game through DataBaseMethods.deserialize.
            outState.putByteArray(LastGame, DataBaseMethods.serialize(Game.getInstance()));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs first, so the static activity and layout point at the new screen before the game
        // and dialogs are rebuilt.
        screenRefresh();

        boolean isStart = savedInstanceState.getBoolean(isGameStarted) ;

        if(isStart) {
            byte[] LastGameByte = savedInstanceState.getByteArray(LastGame);

            // Clears the current singleton before the saved copy replaces it through setInstance.
            Game.getInstance().clear();

            Game lastGame = (Game) DataBaseMethods.deserialize(LastGameByte);

            // Every card in each restored player's hand is set not up before the game is
            // installed.
            for(Player p : lastGame.getPlayersList())
            {
                for(Card c : p.Array)
                {
                    c.setUp(false);
                }
            }

            Game.setInstance(lastGame);

            Game.getInstance().refresh();

            AllGameDialogs.restartInstance();

            // The menu reopens if it was showing. Otherwise the game is unpaused, unless the
            // options dialog is about to reopen, which leaves the pause state as it was.
            if (savedInstanceState.getBoolean(isMenuShow)) {
                AllGameDialogs.getInstance().getOnMenuDialog().show();
            } else if (!savedInstanceState.getBoolean(isOptionShow)) {
                ViewesFunctions.setPause(false);
            }

            // Called only once the restored Game is installed and refreshed.
            Calculation.computer_move();

        } else{

            AllGameDialogs.restartInstance();
            AllGameDialogs.getInstance().getOnMenuDialog().show();
        }

        // These dialogs are reopened from their saved flags in both branches, whether or not a
        // game was running.
        if (savedInstanceState.getBoolean(isLoadGameShow)) {
            AllGameDialogs.getInstance().getOnLoadDialog().show();
        }
        if (savedInstanceState.getBoolean(isSaveGameShow)) {
            AllGameDialogs.getInstance().getOnSaveDialog().show();
        }
        if (savedInstanceState.getBoolean(isNewGameShow)) {
            AllGameDialogs.getInstance().getOnStartNewGameDialog().show();
        }
        if (savedInstanceState.getBoolean(isOptionShow)) {
            AllGameDialogs.getInstance().getOnOptionsDialog().show();
        }
    }

    private void Init_All() {

        firstLayout = getLayoutInflater().inflate(R.layout.open_game_activity, null);
        gameLayout = getLayoutInflater().inflate(R.layout.activity_main, null);

        gameAbsoluteLayout = gameLayout.findViewById(R.id.gameAbsoluteLayout);

        activity = this ;

        firstScreen = firstLayout.findViewById(R.id.firstScreen);
        firstYanivLetters = firstLayout.findViewById(R.id.letterLayout);
        firstTuchOnScreenTextView = firstLayout.findViewById(R.id.TuchOnScreenTextView);
        firstVertionTextView = firstLayout.findViewById(R.id.vertion_textview) ;

        String version = "Version ";

        // If the package info cannot be found, the trace is printed and the text shows only the
        // "Version " prefix.
        try {
            version += this.getPackageManager().getPackageInfo(this.getPackageName(), 0 ).versionName ;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        firstVertionTextView.setText(version);

        firstLetterAnimation = AnimationUtils.loadAnimation(this, R.drawable.shrink_and_rotate_b);
        firstTextAnim = new AlphaAnimation(1.0f, 0.0f);

        firstScreenOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out) ;
        gameScreenInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in) ;

        // Both fades last 300 ms and keep their end state, so the splash stays hidden after fading
        // out until setContentView replaces it.
        firstScreenOutAnim.setDuration(300);
        firstScreenOutAnim.setFillAfter(true);

        gameScreenInAnim.setDuration(300);
        gameScreenInAnim.setFillAfter(true);

        // Fades the prompt from opaque to clear in 500 ms and back again without end, so one full
        // blink takes 1000 ms.
        firstTextAnim.setDuration(500);
        firstTextAnim.setInterpolator(new LinearInterpolator());
        firstTextAnim.setRepeatCount(Animation.INFINITE);
        firstTextAnim.setRepeatMode(Animation.REVERSE);

        // The listeners chain the screens: letters end → prompt blink and tap listener; tap →
        // fade-out; fade-out end → game layout and fade-in; fade-in end → game setup.
        firstLetterAnimation.setAnimationListener(getFirstLetterAnimation());
        firstScreenOutAnim.setAnimationListener(getFirstScreenOutAnimationListenter());
        gameScreenInAnim.setAnimationListener(getGameScreenInAnimationListenter());
    }

    public Animation.AnimationListener getFirstLetterAnimation()
    {
        return (new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                firstTuchOnScreenTextView.startAnimation(firstTextAnim);
                // The tap listener is attached only after the letter animation ends, so taps
                // during it have no effect.
                firstScreen.setOnClickListener(getFirstScreenOnClickListener());
            }
        });
    }

    public View.OnClickListener getFirstScreenOnClickListener()
    {
        return (new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the endless blink before the splash fades.
                firstTuchOnScreenTextView.clearAnimation();
                firstScreen.startAnimation(firstScreenOutAnim);

            }
        });
    }

    public Animation.AnimationListener getFirstScreenOutAnimationListenter()
    {
        return (new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                onFirstScreen = false ;

                // gameAbsoluteLayout was found inside gameLayout in Init_All, so the fade-in plays
                // on the layout now on screen.
                setContentView(gameLayout);

                gameAbsoluteLayout.startAnimation(gameScreenInAnim);
            }
        });
    }

    private Animation.AnimationListener getGameScreenInAnimationListenter()
    {
        return (new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Card views and dialogs are recreated only after the game layout is showing, and
                // the menu opens; only then is the screen allowed to rotate with the sensor.
                CardView.restartInstance();

                gameAbsoluteLayout.clearAnimation();

                AllGameDialogs.restartInstance() ;
                AllGameDialogs.getInstance().getOnMenuDialog().show() ;

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            }
        });
    }

    @Override
    protected void onPause() {

        // Saves the last game only when a game exists, judged by a non-null players list.
        if (Game.getInstance().getPlayersList() != null) {
            DataBaseMethods.saveLastGame();
        }

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the splash is showing, every key gets the default handling.
        if (onFirstScreen)
        {
            return super.onKeyDown(keyCode, event) ;
        }

        else if(keyCode == KeyEvent.KEYCODE_MENU)
        {
            AllGameDialogs.getInstance().getOnOptionsDialog().show();
            return true ;
        }

        else if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back opens the menu unless letterAnimShow is set. In that case it returns false
            // without calling super, so the default back handling is skipped.
            if(!ViewesFunctions.letterAnimShow) {

                AllGameDialogs.getInstance().getOnMenuDialog().show();
                return true ;
            }
            return false ;
        }
        else{

            return super.onKeyDown(keyCode, event) ;
        }

    }
}

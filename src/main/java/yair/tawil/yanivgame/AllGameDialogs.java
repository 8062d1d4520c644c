/*
 * Builds and wires the game's dialogs on top of the shared MainActivity.activity: main menu,
 * new-game setup, options, save, load, end-of-round summary and game-over screen. One lazily
 * created instance builds the menu, start, option, save and load dialogs in its constructor, after
 * initAllArrays has filled the value tables and opened the DBAdapter that those dialogs read.
 * Choices made in the dialogs are written into the Game singleton, and closing a dialog hands
 * control back to play through ViewesFunctions.setPause and Calculation.computer_move. Saved games
 * are DBAdapter rows whose blobs hold a serialized Game, converted by DataBaseMethods. The
 * end-round and game-over dialogs are built fresh from Game's round history each time they are
 * needed.
 */
package yair.tawil.yanivgame;

import TalveTor.DBAdapter;
import TalveTor.DataBaseMethods;

import GamePackage.Game;
import GamePackage.Player;

import VelteZo.Calculation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AllGameDialogs {
	/**
	 * Set by the first BACK press on the menu and cleared by a delayed Handler one second later; a
	 * second BACK inside that window saves the last game instead of showing the toast again.
	 */
	boolean doubleBackToExitPressedOnce=false;

	/**
	 * Shared instance, created on first use by getInstance and replaced outright by
	 * restartInstance.
	 */
	static AllGameDialogs Instance;

	/**
	 * Building the instance inflates every layout and opens the database, so MainActivity.activity
	 * must already be set when this first runs.
	 */
	public static AllGameDialogs getInstance() {

		if (Instance == null)
			Instance = new AllGameDialogs();

		return Instance;
	}
	/**
	 * Replaces the instance with a freshly built one: all layouts are inflated again and a new
	 * DBAdapter is opened. Dialog references taken from the old instance keep pointing at the old
	 * dialogs.
	 */
	public static void restartInstance(){

		Instance=new AllGameDialogs();
	}

	/**
	 * The order matters: initAllArrays must run first, because the start dialog reads myDB for the
	 * name hint, the save and load dialogs list myDB rows, and the player-count spinner feeds the
	 * colors list into initSpinners.
	 */
	public AllGameDialogs() {

		initAllArrays();

		setOnMenuDialog();
		setOnStartNewGameDialog();
		setOnOptionDialog();
		setOnSaveDialog();
		setOnLoadDialog();

	}

	/**
	 * One adapter per instance, shared by the menu, the save and load dialogs, loadOrDeleteGame
	 * and every LoadSaveAdapter row.
	 */
	DBAdapter myDB;

	private void initAllArrays() {

		// Opened before anything else because each later setup step queries it.
		myDB = new DBAdapter(MainActivity.activity);

		// ===========SeekBars values ===========

		GameOverOnIntArray = new ArrayList<Integer>();
		// Index i here pairs with GameOverOnStringArray[i] and with the game-over seekbar's
		// progress; for example progress 1 gives the limit 150 and the label "150 Points".
		GameOverOnIntArray.add(100);
		GameOverOnIntArray.add(150);
		GameOverOnIntArray.add(200);

		SpeedIntArray = new ArrayList<Integer>();
		// Index i pairs with SpeedStringArray[i] and with the speed seekbar's progress; for
		// example progress 3 passes 500 to Game.setGameSpeed and shows "Fast". The numbers fall as
		// the labels get faster.
		SpeedIntArray.add(1200);
		SpeedIntArray.add(1000);
		SpeedIntArray.add(800);
		SpeedIntArray.add(500);
		SpeedIntArray.add(200);

		// ===========Icons ==================
		playerIcons = new ArrayList<Integer>();
		// The order must match getIconViewClickListener, which maps the views icon1 to icon12 onto
		// positions 0 to 11 of this list.
		playerIcons.add(R.drawable.icon_1);
		playerIcons.add(R.drawable.icon_2);
		playerIcons.add(R.drawable.icon_3);
		playerIcons.add(R.drawable.icon_4);
		playerIcons.add(R.drawable.icon_5);
		playerIcons.add(R.drawable.icon_6);
		playerIcons.add(R.drawable.icon_7);
		playerIcons.add(R.drawable.icon_8);
		playerIcons.add(R.drawable.icon_9);
		playerIcons.add(R.drawable.icon_10);
		playerIcons.add(R.drawable.icon_11);
		playerIcons.add(R.drawable.icon_12);
		
		// ===========Colors ===================
		colors = new ArrayList<Integer>();
		arrowColors = new ArrayList<Integer>();

		// colors and arrowColors are filled in step, so index i in one matches index i in the
		// other across all ten entries. colors holds resolved color values, while arrowColors
		// holds drawable resource ids.
		colors.add(MainActivity.activity.getResources().getColor(R.color.Black));
		arrowColors.add(R.drawable.arrowblack);
		colors.add(MainActivity.activity.getResources().getColor(R.color.Blue));
		arrowColors.add(R.drawable.arrowblue);
		colors.add(MainActivity.activity.getResources()
				.getColor(R.color.Orange));
		arrowColors.add(R.drawable.arroworange);
		colors.add(MainActivity.activity.getResources().getColor(R.color.Red));
		arrowColors.add(R.drawable.arrowred);
		colors.add(MainActivity.activity.getResources().getColor(R.color.Yellow));
		arrowColors.add(R.drawable.arrowyellow);
		colors.add(MainActivity.activity.getResources().getColor(R.color.Purple));
		arrowColors.add(R.drawable.arrowpurple);
		colors.add(MainActivity.activity.getResources().getColor(R.color.Gray));
		arrowColors.add(R.drawable.arrowgrey);
		colors.add(MainActivity.activity.getResources().getColor(R.color.Green));
		arrowColors.add(R.drawable.arrowgreen);
		colors.add(MainActivity.activity.getResources().getColor(R.color.Pink));
		arrowColors.add(R.drawable.arrowpink);
		colors.add(MainActivity.activity.getResources().getColor(
				R.color.LightBlue));
		arrowColors.add(R.drawable.arrowlightblue);
	}

	/**
	 * Labels shown by the seekbar listener at the current progress index, for both the start and
	 * the option dialogs.
	 */
	public static final String[] SpeedStringArray = { "Very Slow", "Slow",
			"Normal", "Fast", "Very Fast" };

	/**
	 * Static, yet filled only by initAllArrays, so it stays null until the first instance has been
	 * built; each new instance replaces it with an equal list.
	 */
	public static ArrayList<Integer> SpeedIntArray;

	public static final String[] GameOverOnStringArray = { "100 Points",
			"150 Points", "200 Points" };

	public static ArrayList<Integer> GameOverOnIntArray;

	/**
	 * Main menu dialog. Its show, dismiss and cancel listeners pause, resume or end the game, so
	 * every other dialog that returns to play passes through it.
	 */
	public AlertDialog onMenu;

	/**
	 * Showing the menu pauses play and arms a double-BACK key handler; dismissing it resumes play,
	 * and cancelling it ends the process.
	 */
	private void setOnMenuDialog() {

		onMenu = new AlertDialog.Builder(MainActivity.activity)
				.setView(getMenuView()).create();

		// The key listener is installed again on every show, each time replacing the one set by
		// the previous show.
		onMenu.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				ViewesFunctions.setPause(true);
				// The first BACK press shows a toast and consumes the key. On a second press
				// within the window the last game is saved and the key is not consumed, so the
				// dialog's own BACK handling runs. Other keys are also left unconsumed.
				onMenu.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {

						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (doubleBackToExitPressedOnce) {
								DataBaseMethods.saveLastGame();

							} else {
								doubleBackToExitPressedOnce = true;
								Toast.makeText(MainActivity.activity,
										"Please click BACK again to exit",
										Toast.LENGTH_SHORT).show();

								// A Handler built with no arguments posts to the current thread's
								// looper, which clears the flag 1000 ms later.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										doubleBackToExitPressedOnce = false;

									}
								}, 1000);
								return true;
							}

						}
						return false;
					}

				});

			}
		});

		// Cancelling the menu, for example through BACK, ends the whole process with status 2
		// rather than returning to the game.
		onMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				System.exit(2);
			}
		});

		// Resumes play on dismissal. The computer is told to move only when no round summary is on
		// screen, so play does not carry on behind the end-round dialog.
		onMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewesFunctions.setPause(false);
				if (onEndRoundDialog == null || !onEndRoundDialog.isShowing())
					Calculation.computer_move();

			}
		});
		// Applies the dialog_animation style to the window's open and close animations.
		onMenu.getWindow().getAttributes().windowAnimations=R.style.dialog_animation;

	}

	/**
	 * Inflates the menu. The list position decides the action, so the entries of
	 * R.array.menu_array must stay in this order: 0 resume or load, 1 new game, 2 save, 3 load, 4
	 * options.
	 */
	public View getMenuView() {

		View menuLayout = MainActivity.activity.getLayoutInflater().inflate(
				R.layout.on_menu_layout, null);

		ListView listView = menuLayout.findViewById(R.id.menu_list);
		LinearLayout share_layout=menuLayout.findViewById(R.id.share_layout);
		LinearLayout bugs_layout=menuLayout.findViewById(R.id.bugs_layout);
		share_layout.setOnClickListener(getShareBugOnClickListener());
		bugs_layout.setOnClickListener(getShareBugOnClickListener());
	
		ArrayAdapter<String> menuAdapter = new ArrayAdapter<String>(
				MainActivity.activity, R.layout.menu_item,
				MainActivity.activity.getResources().getStringArray(
						R.array.menu_array));

		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Only positions 0 to 4 have handlers; any other position does nothing.
				switch (position) {
				case 0:
					// Load the first saved game when no game is running
					if (Game.getInstance().getPlayersList() == null) {

						Cursor cu = myDB.getAllRows();
						// With nothing saved there is nothing to load, and the menu stays open.
						if (cu.moveToFirst()) {
							// Passing which 0 loads the row; myList may be null because only the
							// delete branch of loadOrDeleteGame uses it.
							long RowId = cu.getLong(DBAdapter.COL_ROWID);

							loadOrDeleteGame(RowId, 0, null);
						}
						cu.close();
					} else {
						// With a game already running this item only closes the menu, and the
						// menu's dismiss listener then resumes play.
						onMenu.dismiss();
					}

					break;
				case 1:
					onStartNewGame.show();
					break;
				case 2:
					// Saving needs a running game; otherwise an error dialog offers to open the
					// new-game dialog or go back to the menu.
					if (Game.getInstance().getPlayersList() == null) {
						new AlertDialog.Builder(MainActivity.activity)
								.setTitle("error")
								.setMessage("You need to start game first")
								.setPositiveButton("Start New Game",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												onStartNewGame.show();
											}
										}).setNegativeButton("Menu", null)
								.show();
					} else {
						// The save dialog is rebuilt before each show so its list matches the rows
						// now in the database.
						setOnSaveDialog();
						onSave.show();
					}

					break;
				case 3:
					// Rebuilt before each show; with no saved rows it becomes a plain message
					// dialog instead of a list.
					setOnLoadDialog();
					onLoad.show();
					break;
				case 4:
					onOption.show();
					break;

				default:
					break;
				}
			}

		});

		return menuLayout;

	}
	
	/**
	 * Joins the SDK level and the release string; for example SDK_INT 30 with RELEASE "11" gives
	 * "Android SDK: 30 (11)".
	 */
	public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android SDK: " + sdkVersion + " (" + release +")";
    }
	
	/**
	 * One listener serves both the share and the bug-report layouts and branches on the clicked
	 * view's id: share sends a plain-text ACTION_SEND through a chooser, and any other id builds
	 * an email intent.
	 */
	private View.OnClickListener getShareBugOnClickListener(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(v.getId()==R.id.share_layout){
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareBody = "https://play.google.com/store/apps/details?id=com.example.yanivgame";
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Play YanivGame : ");
		                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		                MainActivity.activity.startActivity(Intent.createChooser(sharingIntent, "Share YanivGame"));
				}else{
					Intent i = new Intent(Intent.ACTION_SEND);
			        i.setType("message/rfc822");
			        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"bugs@mail.example"});
			        i.putExtra(Intent.EXTRA_SUBJECT, "Bugs");
			        String msg="I found a bug: \n\n\n\n\n\n\n\n=============================\n";
			        // If the package lookup fails the trace is printed and the message is sent
			        // without the version part; the Android version line is still added.
			        try {
						msg+=MainActivity.activity.getPackageName()+" version "+MainActivity.activity.getPackageManager().getPackageInfo( MainActivity.activity.getPackageName(), 0 ).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
			        msg+="\n "+getAndroidVersion();
			        i.putExtra(Intent.EXTRA_TEXT   , msg);
			        // With no app able to take the email intent, startActivity throws
			        // ActivityNotFoundException, and a toast is shown instead.
			        try {
			            MainActivity.activity.startActivity(Intent.createChooser(i, "Send Mail"));
			        } catch (ActivityNotFoundException ex) {
			            Toast.makeText(MainActivity.activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			        }
				}
				
				
			}
		};
	}

	/**
	 * New-game setup dialog, built once per instance; its positive handler writes every setting
	 * into Game and starts the first round.
	 */
	public AlertDialog onStartNewGame;

	View startGameLayout;
	RadioGroup yaniv_points_radio_group;
	Spinner how_much_player;
	SeekBar SpeedSeekBar, GameOverSeekBar;
	Switch vibSwitch;
	public ArrayList<Spinner> colorSpinners;

	/**
	 * The positive button's listener is set in onShow because AlertDialog creates its buttons only
	 * when shown. Replacing the builder's listener this way also stops the automatic dismissal, so
	 * the handler closes the dialog itself.
	 */
	private void setOnStartNewGameDialog() {

		initStartGameLayout();

		onStartNewGame = new AlertDialog.Builder(MainActivity.activity)
				.setView(startGameLayout).setPositiveButton("Start Game", null)
				.setNegativeButton("cancel", null).create();

		onStartNewGame.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button positive = onStartNewGame.getButton(Dialog.BUTTON_POSITIVE);
				positive.setOnClickListener(getOnStartPositiveButton());


			}
		});

	}

	/**
	 * Clickable frame around the chosen icon; clicking it opens IconDialog, and the icon listener
	 * recolors it.
	 */
	LinearLayout background_player_icon;
	/**
	 * Shows the icon at selectedIconPosition.
	 */
	View player_icon;
	AlertDialog IconDialog;
	public ArrayList<Integer> playerIcons;
	public ArrayList<Integer> colors;
	public ArrayList<Integer> arrowColors;

	EditText userName;

	/**
	 * Builds the icon chooser first, because the start layout's icon frame opens it, then inflates
	 * the start layout and wires its name field, color spinners, player-count spinner and
	 * seekbars.
	 */
	public void initStartGameLayout() {


		View iconDialogLayout = MainActivity.activity.getLayoutInflater()
				.inflate(R.layout.icon_ch, null);
		IconDialog = new AlertDialog.Builder(MainActivity.activity)
				.setView(iconDialogLayout).create();
		// Every icon view gets its own listener object, but all of them resolve the icon by view
		// id.
		iconDialogLayout.findViewById(R.id.icon1).setOnClickListener(
				getIconViewClickListener());
		iconDialogLayout.findViewById(R.id.icon2).setOnClickListener(
				getIconViewClickListener());
		iconDialogLayout.findViewById(R.id.icon3).setOnClickListener(
				getIconViewClickListener());
		iconDialogLayout.findViewById(R.id.icon4).setOnClickListener(
				getIconViewClickListener());
		iconDialogLayout.findViewById(R.id.icon5).setOnClickListener(
				getIconViewClickListener());
		iconDialogLayout.findViewById(R.id.icon6).setOnClickListener(
				getIconViewClickListener());
		iconDialogLayout.findViewById(R.id.icon7).setOnClickListener(
				getIconViewClickListener());
		iconDialogLayout.findViewById(R.id.icon8).setOnClickListener(
				getIconViewClickListener());
		iconDialogLayout.findViewById(R.id.icon9).setOnClickListener(
				getIconViewClickListener());
		iconDialogLayout.findViewById(R.id.icon10).setOnClickListener(
				getIconViewClickListener());
		iconDialogLayout.findViewById(R.id.icon11).setOnClickListener(
				getIconViewClickListener());
		iconDialogLayout.findViewById(R.id.icon12).setOnClickListener(
				getIconViewClickListener());

		startGameLayout = MainActivity.activity.getLayoutInflater().inflate(
				R.layout.startgame, null);
		yaniv_points_radio_group = startGameLayout
				.findViewById(R.id.yaniv_points_radio_group);
		how_much_player = startGameLayout
				.findViewById(R.id.how_much_players_spinner1);
		SpeedSeekBar = startGameLayout.findViewById(R.id.seekBar1);
		GameOverSeekBar = startGameLayout
				.findViewById(R.id.gameOverSeekBar);
		vibSwitch = startGameLayout.findViewById(R.id.vibrate_switch);
		// The switch only buzzes as feedback; its state is read when the start button is pressed.
		vibSwitch.setOnCheckedChangeListener(getVibSwitchListener());

		player_icon = startGameLayout.findViewById(R.id.player_icon);
				background_player_icon = startGameLayout
				.findViewById(R.id.background_player_icon);
		background_player_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IconDialog.show();
			}
		});

		userName = startGameLayout.findViewById(R.id.userName);
		// The hint is the user name from the first saved row, and the start handler uses the hint
		// as the name when the field is left empty.
		Cursor firstCursor = myDB.getAllRows();
		if(firstCursor.moveToFirst()){
			// The first row's blob is turned back into a Game so its user name can serve as the
			// hint; a null result leaves the layout's own hint.
			Game lastGame = (Game) DataBaseMethods.deserialize(firstCursor.getBlob(DBAdapter.COL_BLOB));
			if (lastGame != null)
				userName.setHint(""+lastGame.getUserName());
		}
		firstCursor.close();
		// Spinner i belongs to player i + 1; initSpinners fills only the first `size` of them.
		colorSpinners = new ArrayList<Spinner>();
		colorSpinners.add(startGameLayout
				.findViewById(R.id.colorSpinnerP1));
		colorSpinners.add(startGameLayout
				.findViewById(R.id.colorSpinnerP2));
		colorSpinners.add(startGameLayout
				.findViewById(R.id.colorSpinnerP3));
		colorSpinners.add(startGameLayout
				.findViewById(R.id.colorSpinnerP4));

		// ====SeekBar=========================
		final TextView speedOutput = startGameLayout
				.findViewById(R.id.speedOutput);
		final TextView GameOverOnOutput = startGameLayout
				.findViewById(R.id.GameOverOnOutput);

		// The spinner position plus 2 is the player count: position 0 means 2 players and hides
		// spinners 3 and 4, 1 means 3 players, 2 means 4 players. Each selection rebuilds every
		// color list, which drops the earlier color picks.
		how_much_player
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						initSpinners(position + 2);
						switch (position) {
						case 0:
							colorSpinners.get(2).setVisibility(View.INVISIBLE);
							colorSpinners.get(3).setVisibility(View.INVISIBLE);
							break;
						case 1:
							colorSpinners.get(2).setVisibility(View.VISIBLE);
							colorSpinners.get(3).setVisibility(View.INVISIBLE);
							break;
						case 2:
							colorSpinners.get(2).setVisibility(View.VISIBLE);
							colorSpinners.get(3).setVisibility(View.VISIBLE);
							break;

						default:
							break;
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});

		// The same listener factory drives the option dialog's seekbars, each paired with its own
		// output label and string table.
		SpeedSeekBar
				.setOnSeekBarChangeListener(getSeekBarListener(speedOutput, SpeedStringArray));

		GameOverSeekBar
				.setOnSeekBarChangeListener(getSeekBarListener(GameOverOnOutput, GameOverOnStringArray));

	}

	/**
	 * Options dialog for changing the settings of a running game.
	 */
	public AlertDialog onOption;

	View optionGameLayout;
	SeekBar optionSpeedSeekBar, optionGameOverSeekBar;
	Switch optionVibSwitch;
	RadioGroup option_yaniv_points_radio_group;
	/**
	 * Notice shown only when no game is running, while the save button is disabled.
	 */
	TextView msg;

	/**
	 * On show the dialog pauses play and copies the running game's settings into its controls;
	 * with no game it only shows msg. On dismiss play resumes only if the menu is not showing.
	 */
	private void setOnOptionDialog() {

		initOptionGameLayout();

		onOption = new AlertDialog.Builder(MainActivity.activity)
				.setView(optionGameLayout).setNegativeButton("cancel", null)
				.setPositiveButton("saveChange", null).create();

		onOption.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				ViewesFunctions.setPause(true);
				

				// Set on every show because buttons exist only once shown, and because overriding
				// the listener keeps the dialog open until the handler dismisses it.
				Button positive = onOption.getButton(Dialog.BUTTON_POSITIVE);
				positive.setOnClickListener(getOnOptionPositiveButton());

				if (Game.getInstance().getPlayersList() == null) {
					msg.setVisibility(View.VISIBLE);
					positive.setEnabled(false);

				} else {
					positive.setEnabled(true);
					msg.setVisibility(View.INVISIBLE);
					final int yanivOn = Game.getInstance().getYanivNumber();
					// The int cast makes indexOf box the value as an Integer, which it needs to
					// match the Integer entries of SpeedIntArray.
					final int speed = (int) Game.getInstance().getGameSpeed();
					final int gameover = Game.getInstance().getGameOverOn();

					// Only 7 and 5 move the radio group; any other value leaves the last checked
					// button as it was.
					if (yanivOn == 7)
						((RadioButton) optionGameLayout
								.findViewById(R.id.radio0)).setChecked(true);
					else if (yanivOn == 5)
						((RadioButton) optionGameLayout
								.findViewById(R.id.radio1)).setChecked(true);
					// Stored values are mapped back to positions by index lookup; for example a
					// limit of 200 sets progress 2.
					optionGameOverSeekBar
							.setProgress(GameOverOnIntArray.indexOf(gameover));
					optionSpeedSeekBar.setProgress(SpeedIntArray.indexOf(speed));
					optionVibSwitch.setChecked(Game.getInstance()
							.getIsVibrate());

				}
			}
		});
		// When the options were opened from the menu, the menu is still showing, and its own
		// dismiss listener resumes play later instead.
		onOption.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if(onMenu!=null && !onMenu.isShowing()){
					ViewesFunctions.setPause(false);
					Calculation.computer_move();
				}

			}
		});

	}

	/**
	 * Uses the same view ids as the start layout, but on a separately inflated view, so the two
	 * dialogs keep separate controls.
	 */
	public void initOptionGameLayout() {

		optionGameLayout = MainActivity.activity.getLayoutInflater().inflate(
				R.layout.option_layout, null);
		option_yaniv_points_radio_group = optionGameLayout
				.findViewById(R.id.yaniv_points_radio_group);
		optionSpeedSeekBar = optionGameLayout
				.findViewById(R.id.seekBar1);
		optionGameOverSeekBar = optionGameLayout
				.findViewById(R.id.gameOverSeekBar);

		final TextView speedOutput = optionGameLayout
				.findViewById(R.id.speedOutput);

		final TextView GameOverOnOutput = optionGameLayout
				.findViewById(R.id.GameOverOnOutput);
		msg = optionGameLayout.findViewById(R.id.msg);

		optionSpeedSeekBar
				.setOnSeekBarChangeListener(getSeekBarListener(speedOutput, SpeedStringArray));

		optionGameOverSeekBar
				.setOnSeekBarChangeListener(getSeekBarListener(GameOverOnOutput, GameOverOnStringArray));

		optionVibSwitch = optionGameLayout
				.findViewById(R.id.vibrate_switch);
		optionVibSwitch.setOnCheckedChangeListener(getVibSwitchListener());

	}

	/**
	 * Turning the switch on vibrates for 100 ms; turning it off does nothing.
	 */
	public OnCheckedChangeListener getVibSwitchListener() {

		return new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					Vibrator v = (Vibrator) MainActivity.activity
							.getSystemService(MainActivity.activity.VIBRATOR_SERVICE);
					v.vibrate(100);
				}

			}
		};

	}

	public AlertDialog onSave;

	/**
	 * Rebuilt each time it is opened. The text field works both as the list filter and as the save
	 * name: picking a listed name copies it in, and the save button is enabled only while the
	 * field is not empty.
	 */
	public void setOnSaveDialog() {


		View v = MainActivity.activity.getLayoutInflater().inflate(
				R.layout.save_game_list, null);
		ListView myList = v.findViewById(R.id.myList);
		EditText mySearchView = v.findViewById(R.id.mySearchView);

		Button saveButton = v.findViewById(R.id.saveButton);
		
		
		// Built from the current list of save names in myDB.
		final LoadSaveAdapter saveListAdapter=new LoadSaveAdapter(myDB.getArrayListInfo());
		mySearchView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke filters the listed names by the text typed so far.
				saveListAdapter.getFilter().filter(s);
				if(!s.toString().equals(""))
					saveButton.setEnabled(true);
				else
					saveButton.setEnabled(false);

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		myList.setAdapter(saveListAdapter);
		myList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Copying the picked name into the field also refilters the list and enables
				// saving, and a later save over it asks for confirmation.
				mySearchView.setText(""+parent.getItemAtPosition(position));
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stamps are stored as plain strings in the row, such as "09:30" for the time
				// part.
				String currentDate = new SimpleDateFormat("dd/MM/yy")
						.format(new Date());

				String currentTime = new SimpleDateFormat("HH:mm")
						.format(new Date());
				final String mySeachString = mySearchView.getText().toString();
				// A result of -1 means no row has this name yet, which leads to the insert branch
				// below.
				final long id = myDB.getRowIdByName(mySeachString);
				
				// An existing name is overwritten in place with updateRow after confirmation; a
				// new name gets a fresh row.
				if(id!=-1){
				new AlertDialog.Builder(MainActivity.activity)
				.setMessage("Are you sure about save on "+mySeachString)
				.setPositiveButton("yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
								// The game is serialized when yes is pressed, so it captures
								// Game's state at that moment.
								myDB.updateRow(id, DataBaseMethods.serialize(Game.getInstance()), mySeachString, currentDate, currentTime);
								onSave.dismiss();					
								Toast.makeText(MainActivity.activity, "Game Saved successfully!", Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton("Cancle", null).show();
				
				}else{
					// The first row is the resume row: saveLastGame makes it if missing, else refreshes it.
					DataBaseMethods.saveLastGame();
					// Inserted after saveLastGame, so the resume row stays first and the new save
					// follows it.
					myDB.insertRow(DataBaseMethods.serialize(Game.getInstance()), mySeachString, currentDate, currentTime);
					// A new adapter is set so the list shows the row that was just added.
					myList.setAdapter(new LoadSaveAdapter(myDB.getArrayListInfo()));
					onSave.dismiss();
					Toast.makeText(MainActivity.activity, "Game Saved successfully!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The listeners above read onSave only when clicked, so it is set by the time they run.
		onSave = new AlertDialog.Builder(MainActivity.activity)
				.setView(v).create();
	}

	public AlertDialog onLoad;

	/**
	 * With no rows this becomes a message dialog; otherwise a list where tapping a name opens a
	 * load/delete chooser.
	 */
	public void setOnLoadDialog() {

		if(myDB.getArrayListInfo().size() ==0)
			onLoad = new AlertDialog.Builder(MainActivity.activity)
			.setMessage("Saved games list is empty").setPositiveButton("ok", null).create();
		else{
			View loadLayout= MainActivity.activity.getLayoutInflater().inflate(R.layout.load_game_list, null);
			final ListView myList = loadLayout
					.findViewById(R.id.myList);
			LoadSaveAdapter saveListAdapter=new LoadSaveAdapter(myDB.getArrayListInfo());
			myList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					new AlertDialog.Builder(MainActivity.activity)
							.setAdapter(
									new ArrayAdapter<String>(
											MainActivity.activity,
											android.R.layout.simple_list_item_1,
											new String[] { "load", "delete" }),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The name is fetched again at click time and turned
											// into a row id through its name. which 0 is "load"
											// and 1 is "delete", matching loadOrDeleteGame.
											String name=myDB.getArrayListInfo().get(position);
											long RowId=myDB.getRowIdByName(name);
											loadOrDeleteGame(RowId, which,myList);

										}
									}).show();
				}
			});
			myList.setAdapter(saveListAdapter);
			onLoad = new AlertDialog.Builder(MainActivity.activity)
					.setView(loadLayout).create();
		}

	}

	/**
	 * Built by setOnGameOverDialog and read through getOnGameOverDialog.
	 */
	public AlertDialog onGameOverDialog;

	/**
	 * Replaced on each round; the menu, loading and new-game code check it is showing before
	 * resuming play or cancelling it.
	 */
	public AlertDialog onEndRoundDialog;

	/**
	 * Records the finished round in the history before building the summary, so the list and the
	 * history agree. Showing the dialog deals the next round at once and starts a 31 second
	 * countdown that moves on by itself.
	 */
	public void setEndRoundDialog(int[] roundResultPoint) {

		final Game.oneRoundInfo oneRound = Game.getInstance().createOneRoundInfo(
				roundResultPoint);
		Game.getInstance().getRoundHistory().add(oneRound);
		View end_round_layout = MainActivity.activity.getLayoutInflater()
				.inflate(R.layout.end_round_layout, null);
		TextView round_num = end_round_layout
				.findViewById(R.id.round_num);
		round_num.setText("Round " + Game.getInstance().getRoundCount());

		ListView listView = end_round_layout
				.findViewById(R.id.list_view_end_round);
		listView.setAdapter(new WinnigRoundAdapter(oneRound));

		onEndRoundDialog = new AlertDialog.Builder(MainActivity.activity).setView(
				end_round_layout).setPositiveButton("next Round", null)
				.setNegativeButton("Menu", null).create();

		onEndRoundDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			

			@Override
			public void onShow(DialogInterface dialog) {
				// The next round begins as soon as the summary appears; the summary's list shows
				// the oneRound object recorded above.
				Game.getInstance().startNewRound(false);

				
				final Button positive = onEndRoundDialog.getButton(Dialog.BUTTON_POSITIVE);
				final Button negative = onEndRoundDialog.getButton(Dialog.BUTTON_NEGATIVE);
				
				// Counts down on the positive button and starts the next round when it runs out
				class countDown extends CountDownTimer{
					int second;
					public countDown(long millisInFuture, long countDownInterval) {
						super(millisInFuture, countDownInterval);
						// For 31000 ms this starts at 31, the number shown on the first tick.
						second=(int)(millisInFuture/1000);
					}
					@Override
					public void onFinish() {
						cancel();
						onEndRoundDialog.dismiss();
						Calculation.computer_move();
						
					}

					@Override
					public void onTick(long millisUntilFinished) {
							
							// The label is shown and then decremented, so the button reads 31,
							// then 30, 29 and so on.
							positive.setText("Next Round("+(second--)+")");
						
					}
				
				}
				
				// start() is declared to return CountDownTimer, hence the cast back to the local
				// class.
				final countDown timer=(countDown) new countDown(31000, 1000).start();
				
				
				positive.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Calling onFinish by hand cancels the timer and moves on right away,
						// along the same path as the timeout.
						timer.onFinish();
					}
				});
				

				negative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stops the countdown so the round does not move on while the menu is
						// open. The summary stays on screen, so the menu's dismiss listener will
						// not start the computer's move, and the positive button still moves on
						// through timer.onFinish.
						timer.cancel();
						positive.setText("Next Round");
						onMenu.show();

					}
				});
				
			}
		});

		// BACK is routed to the Menu button. Every key is consumed, so the dialog cannot be
		// cancelled by BACK.
		onEndRoundDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					onEndRoundDialog.getButton(Dialog.BUTTON_NEGATIVE).callOnClick();
					return true;
				}
				return true;
			}
		});

	}

	/**
	 * Rebuilds the summary of the last recorded round without adding to the history and without a
	 * countdown; the history must hold at least one round, or get(size) throws. Showing it also
	 * starts the next round.
	 */
	public void reSetEndRoundDialog() {
		int size=Game.getInstance().getRoundHistory().size()-1;
		final Game.oneRoundInfo oneRound = Game.getInstance().getRoundHistory().get(size);
		
		View end_round_layout = MainActivity.activity.getLayoutInflater()
				.inflate(R.layout.end_round_layout, null);

		ListView listView = end_round_layout
				.findViewById(R.id.list_view_end_round);
		listView.setAdapter(new WinnigRoundAdapter(oneRound));
		onEndRoundDialog = new AlertDialog.Builder(MainActivity.activity).setView(
				end_round_layout).setPositiveButton("Next Round", null)
				.setNegativeButton("Menu", null).create();
		onEndRoundDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
			Game.getInstance().startNewRound(false);
			
			// Here the buttons act at once: positive closes the summary and lets the computer
			// move, and Menu shows the menu over it.
			Button positive = onEndRoundDialog.getButton(Dialog.BUTTON_POSITIVE);
			Button negative = onEndRoundDialog.getButton(Dialog.BUTTON_NEGATIVE);
			
			positive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					onEndRoundDialog.dismiss();
					Calculation.computer_move();
					
				}
			});
			
			negative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					onMenu.show();
					
				}
			});
				
				
			}
		});
		
		// Same key handling as setEndRoundDialog: BACK clicks Menu and every key is consumed.
		onEndRoundDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					onEndRoundDialog.getButton(Dialog.BUTTON_NEGATIVE).callOnClick();
					return true;
				}
				return true;
			}
		});

	}

	/**
	 * Builds the end screen for the user's player: a win title on gold or a loss title on red, the
	 * user's points, round wins, icon and name, and a list of every recorded round.
	 */
	public void setOnGameOverDialog() {
		
		boolean isWinner=false;

		// Game.clear() runs before the user and the game-over limit are read below.
		Game.clear();
		Player user = Game.getInstance().getPlayerById(Game.player1_id);

		// The user wins when their points stay at or below the game-over limit. For example, with
		// a limit of 150, a user at 120 or at 150 wins.
		if(user.point<=Game.getInstance().getGameOverOn())
			
			isWinner=true;


		View endGameLayout = MainActivity.activity.getLayoutInflater().inflate(
				R.layout.end_game_dialog, null);

		LinearLayout upLayout = endGameLayout
				.findViewById(R.id.upLinearLayout);

		TextView title = endGameLayout.findViewById(R.id.title);
		TextView name = endGameLayout
				.findViewById(R.id.name_text_view);

		View icon = endGameLayout.findViewById(R.id.icon);

		TextView player_points = endGameLayout
				.findViewById(R.id.player_points);

		TextView round_wins = endGameLayout
				.findViewById(R.id.player_roundwins);

		if (isWinner) {
			title.setText("You Win!");
			title.setTextColor(MainActivity.activity
					.getResources().getColor(R.color.Blue));
			upLayout.setBackgroundColor(MainActivity.activity.getResources()
					.getColor(R.color.Gold));

		} else {
			title.setText("Game Over");
			title.setTextColor(MainActivity.activity
					.getResources().getColor(R.color.Red));
			upLayout.setBackgroundColor(MainActivity.activity.getResources()
					.getColor(R.color.myRed));
		}

		// The points badge is an oval filled with the player's own color.
		ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
		shapeDrawable.getPaint().setColor(user.myColor);

		player_points
				.setBackgroundDrawable(shapeDrawable);
		player_points.setText("" + user.point);
		round_wins.setText(user.winnigNum + "");
		icon.setBackgroundResource(user.myIcon);

		name.setText(user.myName);


		ListView listView = endGameLayout
				.findViewById(R.id.list_view_end_game);
		// One row per round in the history, each showing that round's full table.
		listView.setAdapter(new WinnigGameAdapter());

		// Starting a new game shows the menu first and the start dialog above it; Cancel and
		// cancellation both return to the menu.
		onGameOverDialog = new AlertDialog.Builder(MainActivity.activity)
				.setView(endGameLayout)
				.setPositiveButton("Strat New Game",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								onMenu.show();
								getOnStartNewGameDialog().show();

							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						onMenu.show();

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Calling cancel sends this button through the same cancel
								// listener as BACK, which shows the menu.
								onGameOverDialog.cancel();
							}
						}).create();

	}

	/**
	 * Shows arrayOutput[progress] as the bar moves, so a bar's maximum must not exceed the table's
	 * last index; for example speed progress 4 shows "Very Fast".
	 */
	private OnSeekBarChangeListener getSeekBarListener(final TextView seekBarOutput, final String [] arrayOutput){
		return new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				seekBarOutput.setText(arrayOutput[progress]);

				
			}
		};

	}

	/**
	 * which 0 loads the game and any other value deletes it. myList is only used when deleting, so
	 * the menu passes null when loading.
	 */
	public void loadOrDeleteGame(final long RowId, final int which,final ListView myList) {

		// The cursor stays open until the delayed task below has used it, and is closed there.
		final Cursor correntCursor = myDB.getRow(RowId);
		
		final ProgressDialog p = new ProgressDialog(MainActivity.activity);
		String msg = "Loading: ";
		if (which != 0) {
			msg = "Delete: ";
		}

		// The title takes the row's name; for example "Delete: " plus the name when which is 1.
		p.setTitle(msg + correntCursor.getString(DBAdapter.COL_NAME));
		p.show();

		// The work runs 500 ms later on this thread's looper, while the progress dialog is on
		// screen.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (which == 0) {
					// After loading, a leftover round summary is cancelled and the load and menu
					// dialogs are closed, and the menu's dismiss listener then resumes play.
					DataBaseMethods.startGameFromCursor(correntCursor);
					p.dismiss();
					if (onEndRoundDialog != null && onEndRoundDialog.isShowing())
						onEndRoundDialog.cancel();
					onLoad.dismiss();
					onMenu.dismiss();
				} else {
					// The delete branch needs a non-null myList, which it refreshes from the
					// remaining rows.
					onLoad.dismiss();
					p.dismiss();
					myDB.deleteRow(RowId);
					myList.setAdapter(new LoadSaveAdapter(myDB.getArrayListInfo()));

				}
				correntCursor.close();
			}
		}, 500);

	}

	/**
	 * Writes the option controls into Game: radio0 means 7, anything else 5, and the seekbar
	 * positions go through the value tables. ViewesFunctions.on_start runs only while a game
	 * exists; dismissing then triggers the resume check.
	 */
	public OnClickListener getOnOptionPositiveButton() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Game game = Game.getInstance();
				if (option_yaniv_points_radio_group.getCheckedRadioButtonId() == R.id.radio0) {
					game.setYanivNumber(7);
				} else {
					game.setYanivNumber(5);
				}
				game.setIsVibrate(optionVibSwitch.isChecked());
				game.setGameSpeed(SpeedIntArray.get(optionSpeedSeekBar
						.getProgress()));
				game.setGameOverOn(GameOverOnIntArray.get(optionGameOverSeekBar
						.getProgress()));
				if (Game.getInstance().getPlayersList() != null)
					ViewesFunctions.on_start();
				onOption.dismiss();

			}
		};

	}

	/**
	 * Writes every start setting into Game, closes the start dialog and the menu, and then deals
	 * the first round with startNewRound(true).
	 */
	public OnClickListener getOnStartPositiveButton() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A round summary still on screen is cancelled first so it does not stay above the
				// new game.
				if (onEndRoundDialog != null && onEndRoundDialog.isShowing())
					onEndRoundDialog.cancel();
				Game game = Game.getInstance();
				if (yaniv_points_radio_group.getCheckedRadioButtonId() == R.id.radio0) {
					game.setYanivNumber(7);
				} else {
					game.setYanivNumber(5);
				}
				// The player count is the spinner position plus 2, the same mapping the spinner
				// listener uses.
				Game.getInstance().setHowMuchPlayers(how_much_player.getSelectedItemPosition()+2);
				game.setUserIcon(playerIcons.get(selectedIconPosition));
				String name = userName.getText().toString();
				// An empty field falls back to the hint, which is the last saved user name, or the
				// layout's own hint when no row exists.
				if (name.equals(""))
					name = userName.getHint().toString();
				game.setUserName(name);
				game.setIsVibrate(vibSwitch.isChecked());
				game.setGameSpeed(SpeedIntArray.get(SpeedSeekBar
						.getProgress()));
				game.setGameOverOn(GameOverOnIntArray.get(GameOverSeekBar
						.getProgress()));
				
				onStartNewGame.dismiss();
				onMenu.dismiss();
				game.startNewRound(true);

			}
		};

	}

	/**
	 * Index into playerIcons; 0 selects the first icon until the user picks another.
	 */
	int selectedIconPosition = 0;

	/**
	 * Spinner adapter over color values: both the closed view and the drop-down row paint the
	 * whole row in the color, and the text of simple_list_item_1 is never set.
	 */
	class ColorsArrayAdapter extends ArrayAdapter<Integer> {

		ArrayList<Integer> myAdapterColors;

		public ColorsArrayAdapter(ArrayList<Integer> myColors) {
			super(MainActivity.activity, android.R.layout.simple_list_item_1,
					myColors);
			myAdapterColors=myColors;


		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;

			if (view == null)
				view = MainActivity.activity.getLayoutInflater().inflate(
						android.R.layout.simple_list_item_1, null);

			view.setBackgroundColor(myAdapterColors.get(position));

			return view;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View imageView = convertView;

			if (imageView == null)

				imageView = MainActivity.activity
						.getLayoutInflater()
						.inflate(android.R.layout.simple_list_item_1, null);
			imageView.setBackgroundColor(myAdapterColors.get(position));

			return imageView;
		}
	}

	/**
	 * Maps each icon view id to its index, updates the preview, and closes the chooser. Even
	 * indexes get the blue oval and odd ones the pink oval; for example icon3 gives index 2 and
	 * blue. An id not listed keeps the previous index.
	 */
	public OnClickListener getIconViewClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {

				case R.id.icon1:
					selectedIconPosition = 0;
					break;
				case R.id.icon2:
					selectedIconPosition = 1;
					break;
				case R.id.icon3:
					selectedIconPosition = 2;
					break;
				case R.id.icon4:
					selectedIconPosition = 3;
					break;
				case R.id.icon5:
					selectedIconPosition = 4;
					break;
				case R.id.icon6:
					selectedIconPosition = 5;
					break;
				case R.id.icon7:
					selectedIconPosition = 6;
					break;
				case R.id.icon8:
					selectedIconPosition = 7;
					break;
				case R.id.icon9:
					selectedIconPosition = 8;
					break;
				case R.id.icon10:
					selectedIconPosition = 9;
					break;
				case R.id.icon11:
					selectedIconPosition = 10;
					break;
				case R.id.icon12:
					selectedIconPosition = 11;
					break;

				}

				player_icon.setBackgroundResource(playerIcons
						.get(selectedIconPosition));

				if (selectedIconPosition % 2 == 0)
					background_player_icon
							.setBackgroundResource(R.drawable.icon_background_oval_blue);
				else
					background_player_icon
							.setBackgroundResource(R.drawable.icon_background_oval_pink);

				IconDialog.dismiss();
			}
		};
	}

	public AlertDialog getOnGameOverDialog() {

		return onGameOverDialog;
	}

	public AlertDialog getEndRoundDialog() {

		return onEndRoundDialog;
	}

	public AlertDialog getOnStartNewGameDialog() {

		return onStartNewGame;
	}

	public AlertDialog getOnMenuDialog() {

		return onMenu;
	}

	public AlertDialog getOnSaveDialog() {

		return onSave;
	}

	public AlertDialog getOnLoadDialog() {

		return onLoad;
	}

	public AlertDialog getOnOptionsDialog() {

		return onOption;

	}

	/**
	 * Color lists for players 1 to 4, built again on every initSpinners call.
	 */
	ArrayList<Integer> p1StartColor, p2StartColor, p3StartColor, p4StartColor;

	/**
	 * size is the player count from 2 to 4. For size 3 with ten colors, player 1 gets index 0 plus
	 * 3 to 9, player 2 gets 1 plus 3 to 9, and player 3 gets 2 plus 3 to 9. Each player owns one
	 * color at its list's first position, and the rest are shared.
	 */
	private void initSpinners(int size) {

		p1StartColor = new ArrayList<Integer>();
		p2StartColor = new ArrayList<Integer>();
		p3StartColor = new ArrayList<Integer>();
		p4StartColor = new ArrayList<Integer>();

		final ArrayList<ArrayList<Integer>> colorLists = new ArrayList<ArrayList<Integer>>();

		switch (size) {
		case 2:
			for (int i = 0; i < colors.size(); i++) {
				if (i == 0 || 1 < i)
					p1StartColor.add(colors.get(i));

				if (i == 1 || 1 < i)
					p2StartColor.add(colors.get(i));

			}
			colorLists.add(p1StartColor);
			colorLists.add(p2StartColor);

			break;
		case 3:
			for (int i = 0; i < colors.size(); i++) {
				if (i == 0 || 2 < i)
					p1StartColor.add(colors.get(i));

				if (i == 1 || 2 < i)
					p2StartColor.add(colors.get(i));

				if (i == 2 || 2 < i)
					p3StartColor.add(colors.get(i));
			}

			colorLists.add(p1StartColor);
			colorLists.add(p2StartColor);
			colorLists.add(p3StartColor);

			break;
		case 4:
			for (int i = 0; i < colors.size(); i++) {
				if (i == 0 || 3 < i)
					p1StartColor.add(colors.get(i));

				if (i == 1 || 3 < i)
					p2StartColor.add(colors.get(i));

				if (i == 2 || 3 < i)
					p3StartColor.add(colors.get(i));

				if (i == 3 || 3 < i)
					p4StartColor.add(colors.get(i));
			}
			colorLists.add(p1StartColor);
			colorLists.add(p2StartColor);
			colorLists.add(p3StartColor);
			colorLists.add(p4StartColor);

			break;

		}

		// Holds, per spinner, the color it showed last, so that color can be handed back to the
		// other players when it changes.
		final ArrayList<Integer> allPrevSelected = new ArrayList<Integer>();
		Integer selectedPrev;
		for (int i = 0; i < size; i++) {
			colorSpinners.get(i)
					.setAdapter(new ColorsArrayAdapter(colorLists.get(i)));

			// Records what each spinner shows right after its new adapter is set, as the starting
			// point for the exchange below.
			selectedPrev = (Integer) colorSpinners.get(i).getSelectedItem();

			allPrevSelected.add(selectedPrev);

		}

		// A color picked in one spinner is removed from the others and the previous one is given back
		OnItemSelectedListener spinnerOnItem = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner's position in colorSpinners is the player index, which lines up with
				// colorLists and allPrevSelected.
				int playerIndex = colorSpinners.indexOf(parent);

				// When a spinner fires with its selection unchanged, previous and new are the same
				// color; adding it and then removing its first copy leaves the other lists as they
				// were.
				Integer PrevSelectedItem = allPrevSelected.get(playerIndex);
				Integer NowSelectedItem = (Integer) parent
						.getItemAtPosition(position);

				// Every other player's list is visited once: for i from 1 to size-1, (playerIndex + i)
				// % size skips only the spinner that changed. For example, with size 3 and playerIndex
				// 1 it visits lists 2 and 0. Each of them gets the previous color back and loses
				// the new one.
				for (int i = 1; i < colorLists.size(); i++) {
					colorLists.get((playerIndex + i) % (colorLists.size()))
							.add(PrevSelectedItem);
					// NowSelectedItem is an Integer, so remove(Object) runs and drops that color
					// by value; an int here would remove by position instead.
					colorLists.get((playerIndex + i) % (colorLists.size()))
							.remove(NowSelectedItem);

				}

				// The new color becomes the one to hand back the next time this player changes.
				allPrevSelected.set(playerIndex, NowSelectedItem);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		// One shared listener serves all four spinners, and indexOf tells them apart.
		for (Spinner spin : colorSpinners) {
			spin.setOnItemSelectedListener(spinnerOnItem);

		}

	}

	/**
	 * Each item is a save name. Its row is fetched by that name for its date, time and name.
	 */
	class LoadSaveAdapter extends ArrayAdapter {

		public LoadSaveAdapter(ArrayList<String> names) {
			super(MainActivity.activity, R.layout.load_menu_item, names);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			if (view == null)
				view = MainActivity.activity.getLayoutInflater().inflate(
						R.layout.load_menu_item, null);

			String saveName = (String) getItem(position);
			// Each row looks up its row id by name and opens a cursor for it, closed once the
			// three fields are read.
			long id=myDB.getRowIdByName(saveName);
			Cursor c=myDB.getRow(id);
			
			
			((TextView) view.findViewById(R.id.date_text)).setText(""+c.getString(DBAdapter.COL_DATE));
			((TextView) view.findViewById(R.id.time_text)).setText(""+c.getString(DBAdapter.COL_TIME));
			((TextView) view.findViewById(R.id.name_text)).setText(""+c.getString(DBAdapter.COL_NAME));
			c.close();

			return view;
		}
	}

	/**
	 * roundPlayers and RoundResults are read in parallel: the player at position i scored
	 * RoundResults[i] in that round.
	 */
	class WinnigRoundAdapter extends ArrayAdapter {

		ArrayList<Player> List;
		int[] roundResultPoint;

		public WinnigRoundAdapter(Game.oneRoundInfo oneRound) {
			super(MainActivity.activity, R.layout.winnig_round_dialog_list_item,
					oneRound.roundPlayers);
			this.List = oneRound.roundPlayers;
			roundResultPoint = oneRound.RoundResults;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View layout = convertView;

			if (layout == null)

				layout = MainActivity.activity.getLayoutInflater().inflate(
						R.layout.winnig_round_dialog_list_item, null);

			// A row has five card slots. All are hidden first, because a reused view may still
			// show another player's cards, and then the first p.Array.length are shown, so a hand
			// can hold at most five cards.
			View[] cards = { layout.findViewById(R.id.card1),
					layout.findViewById(R.id.card2),
					layout.findViewById(R.id.card3),
					layout.findViewById(R.id.card4),
					layout.findViewById(R.id.card5) };

			Player p = List.get(position);
			for (View view : cards)
				view.setVisibility(View.INVISIBLE);

			for (int i = 0; i < p.Array.length; i++) {
				cards[i].setBackgroundResource(p.Array[i].getImageSource());

				cards[i].setVisibility(View.VISIBLE);
			}

			TextView player_name = layout
					.findViewById(R.id.player_name);

			View player_icon = layout.findViewById(R.id.player_icon);

			TextView round_result = layout
					.findViewById(R.id.round_result);

			TextView player_points = layout
					.findViewById(R.id.player_points);
			TextView winnig_round_result = layout
					.findViewById(R.id.winnig_round_result);
			winnig_round_result.setText(p.winnigNum + "");
			player_name.setText(p.myName + "");

			
			player_icon.setBackgroundResource(p.myIcon);
			round_result.setText("+" + roundResultPoint[position]);

			ShapeDrawable d = new ShapeDrawable(new OvalShape());
			d.getPaint().setColor(p.myColor);
			player_points.setBackgroundDrawable(d);
			player_points.setText("" + p.point);

			// A round score of 0 shows the R.drawable.yanivy image with no text. A score of 30 or
			// more while the player's hand sums to 7 or less, for example 30 with a sum of 6, gets
			// red text on R.drawable.asafa. Any other score uses black text on a transparent
			// background.
			if (roundResultPoint[position] == 0) {

				round_result.setBackgroundResource(R.drawable.yanivy);
				round_result.setText("");
			} else if (roundResultPoint[position]>=30 && p.sum() <= 7) {

				round_result.setTextColor(MainActivity.activity.getResources()
						.getColor(R.color.Red));
				round_result.setBackgroundResource(R.drawable.asafa);
			} else {
				round_result.setBackgroundColor(MainActivity.activity
						.getResources().getColor(android.R.color.transparent));
				round_result.setTextColor(MainActivity.activity.getResources()
						.getColor(R.color.Black));
			}

			return layout;
		}

	}

	/**
	 * One row per entry in Game's round history, numbered position + 1. Each row holds its own
	 * list, backed by a WinnigRoundAdapter for that round.
	 */
	class WinnigGameAdapter extends ArrayAdapter {

		public WinnigGameAdapter() {
			super(MainActivity.activity, R.layout.end_round_layout, Game
					.getInstance().getRoundHistory());

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View layout = convertView;

			if (layout == null)

				layout = MainActivity.activity.getLayoutInflater().inflate(
						R.layout.end_round_layout, null);

			TextView round_num = layout
					.findViewById(R.id.round_num);
			round_num.setText("Round " + (position + 1));

			ListView listView = layout
					.findViewById(R.id.list_view_end_round);
			listView.setAdapter(new WinnigRoundAdapter(Game.getInstance()
					.getRoundHistory().get(position)));

			return layout;
		}

	}

}

/*
 * Runs the game screen's views and animations as static state that every method shares. on_start
 * looks up the views from MainActivity.activity, loads the animations and attaches their
 * listeners, then fills the labels from the Game singleton. The other methods read those fields,
 * so on_start must run first. Turns move through animations: when an arrows animation starts it
 * advances the turn, and when it ends it calls Calculation.computer_move. The yaniv button starts
 * endRoundRotateAnimation, whose end scores the round through pushYaniv and plays the yaniv or
 * asaf letters. When the letters end, the code shows either the end-round dialog or the you-win or
 * game-over letters, and those lead to the game-over dialog.
 */
package yair.tawil.yanivgame;

import GamePackage.Card;
import GamePackage.Game;
import GamePackage.Player;
import GamePackage.droptCard;

import VelteZo.Calculation;
import VelteZo.gameRunning;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ViewesFunctions {
	
	public static TextView round_wins;
	public static Button inv_card_back;
	public static TextView round_num;
	public static TextView informationBar;
	public static TextView yaniv_num;
	public static TextView user_sum;
	public static TextView userNameInfo;
	public static TextView gameOverOn;
	public static Button yaniv;
	public static View P1icon;
	public static Button card_back;
	public static View arrows;
	/**
	 * Holds one oval per seat in the same order as getPlayersList(). initAll hides the ovals past
	 * the player count.
	 */
	public static ArrayList<TextView> pointsOvals;
	public static Animation endRoundRotateAnimation;
	public static Animation YanivAsafLettersAnimation;
	/**
	 * Holds one take/drop animation per seat. The card-back listener picks an entry by the current
	 * turn id.
	 */
	public static Animation[] takeDropAnimationsArray;
	public static Animation arrow_animation_90_second;
	public static Animation arrow_animation_180;
	public static Animation arrow_animation_90;
	public static Animation pointsOvalBigRotateAnimation;
	public static Animation EndGameAnimation;
	public static Button winningcup;
	public static View viewPl1;
	public static LinearLayout LettersLayout;
	public static View[] youWinLetter;
	public static View[] asafLetters;
	public static View[] gameOverLetter;
	public static View[] yanivLetters;
	/**
	 * Holds the points each player gained in the latest pushYaniv, indexed by position in the
	 * players list. Each call replaces it with four zeros, so a round winner keeps 0.
	 */
	public static int[] RoundResultPoint;
	
	/**
	 * Gives the arrow rotation in degrees, indexed by turn id. The arrows listener reads it before
	 * it advances the turn.
	 */
	public static final int[] RotationOfPlayers = {0, 180, 90, -90};
	
	
	
	public static boolean isPause = true;
	/**
	 * Stays true from the start to the end of either animation that uses the winning listener.
	 */
	public static boolean letterAnimShow = false;
	
	
	public static void on_start()
	{
		// initAll goes first because the three updaters read views and animations that it assigns.
		initAll();
		updateGameInfo();
		updateRoundInfo();
		updateTurnInfo();
	}

	public static void setPause(boolean pause)
	{
		
		View pauseView = MainActivity.activity.findViewById(R.id.pauseImage);
		isPause = pause;
		if(isPause)
			{
			pauseView.setVisibility(View.VISIBLE);
			// Brings the pause image to the front so it covers the cards and ovals while paused.
			pauseView.bringToFront();
			
			}
		else
			pauseView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Turns on or off every view the user can use to play: the user's hand, the dropped cards, the
	 * deck and the yaniv button. The hand is skipped when player1 is absent.
	 */
	public static void enableTakeCardViews(boolean enable)
	{
		Game game = Game.getInstance();
		droptCard DC = game.getDroptCard();
		Player p = game.getPlayerById(Game.player1_id);
		if(p != null)
		{
			for(Card c : p.Array)
				c.getMyView().setEnabled(enable);
		}
		for(Card c1 : DC.cardArray)
			c1.getMyView().setEnabled(enable);
		
		card_back.setEnabled(enable);
		yaniv.setEnabled(enable);
		
	}
	
	

	
	private static void initAll()
	{
		
		inv_card_back = MainActivity.activity.findViewById(R.id.inv_card_back);
		round_num = MainActivity.activity.findViewById(R.id.round_num);
		yaniv_num = MainActivity.activity.findViewById(R.id.yaniv_num);
		gameOverOn = MainActivity.activity.findViewById(R.id.GameOverOn);
		round_wins = MainActivity.activity.findViewById(R.id.round_wins);
		
		//Letters views
		initAllLetterArrays();
		
		informationBar = MainActivity.activity.findViewById(R.id.play);
		yaniv = MainActivity.activity.findViewById(R.id.push_yaniv_button);
		user_sum = MainActivity.activity.findViewById(R.id.user_sum);
		P1icon = MainActivity.activity.findViewById(R.id.icon);
		// Needs player1 to exist already, because its icon is read here.
		P1icon.setBackgroundResource(Game.getInstance().getPlayerById(Game.player1_id).myIcon);
		card_back = MainActivity.activity.findViewById(R.id.card_back);
		arrows = MainActivity.activity.findViewById(R.id.arrows);
		userNameInfo = MainActivity.activity.findViewById(R.id.userNameInfo);
		endRoundRotateAnimation = AnimationUtils.loadAnimation(MainActivity.activity, R.drawable.big_rotate_animation);
		YanivAsafLettersAnimation = AnimationUtils.loadAnimation(MainActivity.activity, R.drawable.letters_animartion);
		
		takeDropAnimationsArray = new Animation[]{AnimationUtils.loadAnimation(MainActivity.activity, R.drawable.take_drop_p1_animation),
				  AnimationUtils.loadAnimation(MainActivity.activity, R.drawable.take_drop_p2_animation),
				  AnimationUtils.loadAnimation(MainActivity.activity, R.drawable.take_drop_p3_animation),
				  AnimationUtils.loadAnimation(MainActivity.activity, R.drawable.take_drop_p4_animation)};
			
		arrow_animation_90_second = AnimationUtils.loadAnimation(MainActivity.activity, R.drawable.arrow_animation_90_second);
		arrow_animation_180 = AnimationUtils.loadAnimation(MainActivity.activity, R.drawable.arrow_animation_180);
		arrow_animation_90 = AnimationUtils.loadAnimation(MainActivity.activity, R.drawable.arrow_animation_90);		
		pointsOvalBigRotateAnimation = AnimationUtils.loadAnimation(MainActivity.activity, R.drawable.big_rotate_animation);
		EndGameAnimation = AnimationUtils.loadAnimation(MainActivity.activity, R.drawable.letters_animartion);
		
		arrow_animation_90_second.setAnimationListener(getArrowsAnimationListenter());
		arrow_animation_180.setAnimationListener(getArrowsAnimationListenter());
		arrow_animation_90.setAnimationListener(getArrowsAnimationListenter());
		EndGameAnimation.setAnimationListener(getEndGameAnimationListener());
		// endRoundRotateAnimation and YanivAsafLettersAnimation share one listener. The listener
		// uses equals on the animation to tell them apart.
		endRoundRotateAnimation.setAnimationListener(getWinningAnimationListener());
		YanivAsafLettersAnimation.setAnimationListener(getWinningAnimationListener());
		
		
		pointsOvals = new ArrayList<TextView>();
		pointsOvals.add(MainActivity.activity.findViewById(R.id.player1_point));
		pointsOvals.add(MainActivity.activity.findViewById(R.id.player2_point));
		pointsOvals.add(MainActivity.activity.findViewById(R.id.player3_point));
		pointsOvals.add(MainActivity.activity.findViewById(R.id.player4_point));
		
		for(TextView text : pointsOvals)
		{
			
			// Every oval needs a ShapeDrawable background before the next loop casts
			// getBackground() to ShapeDrawable to color it.
			text.setBackgroundDrawable(new ShapeDrawable(new OvalShape()));
		}
		// With three players, ovals 0 to 2 take each player's color and are shown, and the loop
		// after this one hides oval 3.
		for(int i = 0; i < Game.getInstance().getHowMuchPlayers(); i++)
		{
			
			((ShapeDrawable)pointsOvals.get(i).getBackground()).getPaint().setColor(Game.getInstance().getPlayersList().get(i).myColor);
			pointsOvals.get(i).setVisibility(View.VISIBLE);
		}
		for(int i = Game.getInstance().getHowMuchPlayers(); i < pointsOvals.size(); i++){
			pointsOvals.get(i).setVisibility(View.INVISIBLE);
		}

		
		yaniv.setOnClickListener(getYanivButtonOnClickListener());
		card_back.setOnClickListener(getCardBackOnClickListener());		
		arrows.bringToFront();
	}
	
	/**
	 * Builds fresh letter views on each call, replacing the four word arrays. The "a" drawable of
	 * the asaf word is shared by two separate views.
	 */
	public static void initAllLetterArrays()
	{
		LettersLayout = MainActivity.activity.findViewById(R.id.LettersLayout);
		
		View y = new View(MainActivity.activity);
		y.setBackgroundResource(R.drawable.yanivy);
		
		View a = new View(MainActivity.activity);
		a.setBackgroundResource(R.drawable.yaniva);
		
		View n = new View(MainActivity.activity);
		n.setBackgroundResource(R.drawable.yanivn);
		
		View i = new View(MainActivity.activity);
		i.setBackgroundResource(R.drawable.yanivi);
		
		View v = new View(MainActivity.activity);
		v.setBackgroundResource(R.drawable.yanivv);
		
		View a1 = new View(MainActivity.activity);
		a1.setBackgroundResource(R.drawable.asafa);
		
		View s = new View(MainActivity.activity);
		s.setBackgroundResource(R.drawable.asafs);
		
		View a2 = new View(MainActivity.activity);
		a2.setBackgroundResource(R.drawable.asafa);
		
		View f = new View(MainActivity.activity);
		f.setBackgroundResource(R.drawable.asaff);
		
		View g = new View(MainActivity.activity);
		g.setBackgroundResource(R.drawable.gameover_g);
		
		View a3 = new View(MainActivity.activity);
		a3.setBackgroundResource(R.drawable.gameover_a);
		
		View m = new View(MainActivity.activity);
		m.setBackgroundResource(R.drawable.gameover_m);
		
		View e = new View(MainActivity.activity);
		e.setBackgroundResource(R.drawable.gameover_e);
		
		View o = new View(MainActivity.activity);
		o.setBackgroundResource(R.drawable.gameover_o);
		
		View v1 = new View(MainActivity.activity);
		v1.setBackgroundResource(R.drawable.gameover_v);
		
		View e1 = new View(MainActivity.activity);
		e1.setBackgroundResource(R.drawable.gameover_e);
		
		View r = new View(MainActivity.activity);
		r.setBackgroundResource(R.drawable.gameover_r);
		
		View y1 = new View(MainActivity.activity);
		y1.setBackgroundResource(R.drawable.youwin_y);
		
		View o1 = new View(MainActivity.activity);
		o1.setBackgroundResource(R.drawable.youwin_o);
		
		View u = new View(MainActivity.activity);
		u.setBackgroundResource(R.drawable.youwin_u);
		
		View w = new View(MainActivity.activity);
		w.setBackgroundResource(R.drawable.youwin_w);
		
		View i1 = new View(MainActivity.activity);
		i1.setBackgroundResource(R.drawable.youwin_i);
		
		View n1 = new View(MainActivity.activity);
		n1.setBackgroundResource(R.drawable.youwin_n);
		
		View cup = new View(MainActivity.activity);
		cup.setBackgroundResource(R.drawable.gamewinner);

		
		yanivLetters = new View[]{y,a,n,i,v};
		asafLetters = new View[]{a1,s,a2,f};
		gameOverLetter = new View[]{g,a3,m,e,o,v1,e1,r};
		// Puts the cup view between the "you" letters and the "win" letters, so the word fills
		// seven equal slots.
		youWinLetter = new View[]{y1,o1,u,cup,w,i1,n1};
	}
	
	/**
	 * Splits the layout's current measured width evenly among the letters and gives each one the
	 * full height. For example, 800 px across the five yaniv letters makes each letter 160 px
	 * wide. A layout that has not been measured yet gives zero sizes.
	 */
	public static void putLetterOnLayout(LinearLayout LettersLayout, View[] lettersArray)
	{
		
		
		int width = LettersLayout.getWidth(); 
		int hight = LettersLayout.getHeight();
		for(View v : lettersArray)
		{
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width / lettersArray.length, hight);
			v.setLayoutParams(params);
		}
			
		
		// Clears the word shown before, so letter views added earlier are detached and can be
		// added again.
		LettersLayout.removeAllViews();
		
		for(View v : lettersArray)
		{
			v.bringToFront();
			LettersLayout.addView(v);
		}
	}
	
		
	/**
	 * Plays the rotation on a player's oval and, when it ends, takes points off that player. It
	 * subtracts 30, 50 or 100 depending on which of the first three GameOverOnIntArray entries
	 * equals the game's limit, and nothing when none matches. The oval then shows the new total.
	 */
	private static void startPointOvalAnimation(final Player p, final TextView pointOval){
		pointsOvalBigRotateAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				int gameOverOn = Game.getInstance().getGameOverOn();
				if(gameOverOn == AllGameDialogs.GameOverOnIntArray.get(0))
					p.point -= 30;
				if(gameOverOn == AllGameDialogs.GameOverOnIntArray.get(1))
					p.point -= 50;
				if(gameOverOn == AllGameDialogs.GameOverOnIntArray.get(2))
					p.point -= 100;
				pointOval.setText(String.valueOf(p.point));
				
			}
		});
		pointOval.startAnimation(pointsOvalBigRotateAnimation);
	}
	
	/**
	 * Uses the game speed as the duration, in milliseconds, of the three arrow animations. The
	 * card-back listener reuses half of it as a delay for computer turns.
	 */
	private static void setAnimationSpeed(){
		arrow_animation_90_second.setDuration(Game.getInstance().getGameSpeed());
		arrow_animation_180.setDuration(Game.getInstance().getGameSpeed());
		arrow_animation_90.setDuration(Game.getInstance().getGameSpeed());
	}
	
	//------------------------All the listeners at the class-----------------------------
	
	private static AnimationListener getEndGameAnimationListener(){
		// Runs after the you-win or game-over letters finish. It builds and shows the game-over
		// dialog, then calls nullPlayers on the game.
		return new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				AllGameDialogs.getInstance().setOnGameOverDialog();
				AllGameDialogs.getInstance().getOnGameOverDialog().show();
				Game.getInstance().nullPlayers();
			}
		};
	}
	
	private static AnimationListener getArrowsAnimationListenter()
	{
		// The rotation is read from the turn id before changeTurn advances it. changeTurn then
		// refreshes the labels and the arrow color for the next player.
		return new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				arrows.bringToFront();
				arrows.setRotation(RotationOfPlayers[Game.getInstance().getNowTurnId()]);
				changeTurn();
			}
		
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {

				Calculation.computer_move();
			}
		};
	}
	
	private static AnimationListener getWinningAnimationListener()
	{
		return new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				letterAnimShow = true;
				// At the start of the end-of-round rotation, every hand is shown face up. Cards of
				// player1 and player2 use setResurseImage. Other players' card images are decoded
				// and drawn rotated 90 degrees.
				if(animation.equals(endRoundRotateAnimation))
				{
					for (Player p : Game.getInstance().getPlayersList())
					{
						for (Card c : p.Array)
						{

							if(p.myId == Game.player2_id || p.myId == Game.player1_id)
								c.setResurseImage();
							else
							{

								int imageSourse = c.getImageSource();
								Bitmap b1 = BitmapFactory.decodeResource(MainActivity.activity.getResources(), imageSourse);
								c.getMyView().setBackgroundDrawable(new BitmapDrawable(RotateBitmap(b1, 90f)));
							}
													
						}
					}
				}

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				letterAnimShow = false;
				if(animation.equals(endRoundRotateAnimation))
				{

					// pushYaniv can change the current turn to the winner, so the player1 checks
					// below see the turn after scoring. The yaniv branch vibrates when the user
					// called and won. The asaf branch vibrates when the user is the winner who
					// beat the caller.
					if(pushYaniv())
					{
						// This vibration pattern waits 0 ms, vibrates 200, pauses 600, then
						// vibrates 1200. The -1 means it does not repeat.
						long[] vibrateArray = new long[]{0,200,600,1200};
						putLetterOnLayout(LettersLayout, yanivLetters);
						if(Game.getInstance().getNowTurnId() == Game.player1_id && Game.getInstance().getIsVibrate())
							((Vibrator)MainActivity.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibrateArray, -1);
					}
					else
					{
						putLetterOnLayout(LettersLayout, asafLetters);
						if(Game.getInstance().getNowTurnId() == Game.player1_id && Game.getInstance().getIsVibrate())
							((Vibrator)MainActivity.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(700);
					}
						
					LettersLayout.bringToFront();
					LettersLayout.startAnimation(YanivAsafLettersAnimation);
				}
				else if(animation.equals(YanivAsafLettersAnimation))
				{

					// Once the yaniv or asaf letters finish, the code either ends the game with
					// one of the two words or shows the end-round dialog for the next round.
					if (checkIfGameshouldEnd())
					{
						int gameOverOn = Game.getInstance().getGameOverOn();
						Player p = Game.getInstance().getPlayerById(Game.player1_id);
						// At or under the limit shows the win letters, as the user is then the
						// only one left; over it shows game over.
						if(p.point <= gameOverOn)
						{
							putLetterOnLayout(LettersLayout, youWinLetter);
							LettersLayout.bringToFront();
							LettersLayout.startAnimation(EndGameAnimation);
						}
						else
						{
							putLetterOnLayout(LettersLayout, gameOverLetter);
							LettersLayout.bringToFront();
							LettersLayout.startAnimation(EndGameAnimation);
						}

					}
					else
					{
						AllGameDialogs.getInstance().getEndRoundDialog().show();
					}
				}
			}
		};		
		
	}
	
	public static Bitmap RotateBitmap(Bitmap source, float angle)
	{
	      Matrix matrix = new Matrix();
	      matrix.postRotate(angle);
	      return Bitmap.createBitmap(source, 0, 0,	source.getWidth(), 
	      source.getHeight(), matrix, true);
	}
	
	// The game ends when the user is over the limit, or when only one player is still under it
	protected static boolean checkIfGameshouldEnd() {
		// Here is how the limit check works, with a limit of 100. If the user has 110, the result
		// is true at once. If the user has 80 and the others have 120 and 90, two players are
		// alive and the result is false. If the others have 120 and 130, only the user is alive
		// and the result is true.
		boolean ans = true;
		int gameOverOn = Game.getInstance().getGameOverOn();
		Player p = Game.getInstance().getPlayerById(Game.player1_id);
		if(p.point <= gameOverOn)
		{
			int alivePlayers = 0;
			
			for(Player player : Game.getInstance().getPlayersList())
			{
				if(player.point <= Game.getInstance().getGameOverOn())
					alivePlayers++;
			}
			if(alivePlayers != 1)
				ans = false;
		}
		return ans;
	}
	
	
	
	
	//------------------------------------------ListenerGetters------------------------------------------------
	
	public static View.OnClickListener getCardBackOnClickListener()
	{
		// Checks the current player's up cards with Calculation.problems before a card is taken.
		// With more than one up card it shows the problem layout. Otherwise it tells the user to
		// choose cards.
		return (new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				
				Player p = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
				Card[] upcards = p.upCards();
				if(Calculation.problems(upcards))
				{
					View problemLayout = MainActivity.activity.getLayoutInflater().inflate(R.layout.problem_layout, null);
					
					if(upcards.length > 1)
					{
					
						AlertDialog.Builder proB = new AlertDialog.Builder(MainActivity.activity)
						.setView(problemLayout)
						.setPositiveButton("ok", null);
						proB.show();
					}
					else
					{
						TextView text = new TextView(MainActivity.activity);
						text.setText("You should choose a cards to continue");
						text.setBackgroundColor(MainActivity.activity.getResources().getColor(R.color.myGray));
						text.setTextColor(MainActivity.activity.getResources().getColor(R.color.Orange));
						text.setGravity(Gravity.CENTER);
						text.setTextSize(20);
						
						AlertDialog.Builder proB = new AlertDialog.Builder(MainActivity.activity)
						.setView(text)
						.setPositiveButton("ok", null);
						proB.show();
					}
					
				}
					
			
				else
				{
					// On the user's turn, the take runs at once and the play views are turned off
					// until play comes back to the user. On computer turns the same take runs
					// after half the game speed.
					if(Game.getInstance().getNowTurnId() == Game.player1_id)
					{
						new gameRunning(inv_card_back, takeDropAnimationsArray[Game.getInstance().getNowTurnId()]).execute();
						enableTakeCardViews(false);
					}
						
					else{
						// Handler() with no arguments binds to the looper of the thread running
						// onClick, so the delayed take runs on that same thread.
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								new gameRunning(inv_card_back, takeDropAnimationsArray[Game.getInstance().getNowTurnId()]).execute();
							}
						}, Game.getInstance().getGameSpeed()/2);
					}
				}
			}
		});
		}

	public static View.OnClickListener getYanivButtonOnClickListener()
	{
		return (new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				
					// Clears any animation attached to the arrows so the end-of-round rotation
					// starts from the beginning.
					arrows.setAnimation(null);
					arrows.startAnimation(endRoundRotateAnimation);
				
			}
		});
	}

	
	protected static void changeTurn()
	{
		Game game = Game.getInstance();
		int idNow = Game.getInstance().getNowTurnId();
		int nowTurnIndex = game.getPlayersList().indexOf(game.getPlayerById(idNow));
		// Moves to the next position in the players list, wrapping around. With three players,
		// position 2 goes to (2+1)%3 = 0.
		int nextTurnIndex = (nowTurnIndex + 1) % game.getHowMuchPlayers(); 
		int nextTurnId = game.getPlayersList().get(nextTurnIndex).myId;
		Game.getInstance().setNowTurnId(nextTurnId); 
		updateTurnInfo();
		
	}
	
	
	//------------------------------------------updaters------------------------------------------------
	public static void updateTurnInfo(){
		Game game = Game.getInstance();
		int nowTurn = Game.getInstance().getNowTurnId();
		Player NowPlayer = game.getPlayerById(nowTurn);
		// Shows the yaniv button whenever the user's hand sum is at or under the yaniv number,
		// whoever's turn it is.
		if(game.getPlayerById(Game.player1_id).sum() <= game.getYanivNumber())
			{
			
			yaniv.setVisibility(View.VISIBLE);	
			
			}
		else
			yaniv.setVisibility(View.INVISIBLE);
		
		
		if(Game.getInstance().getNowTurnId() != Game.player1_id)
			informationBar.setText("wait...");
		else
			informationBar.setText("Play!");
			
		
		user_sum.setText(String.valueOf(game.getPlayerById(Game.player1_id).sum()));
		// Finds the current player's color in colors and uses that index in arrowColors, so the
		// two lists must stay in the same order.
		int ColorIndex = AllGameDialogs.getInstance().colors.indexOf(NowPlayer.myColor);
		arrows.setBackgroundResource(AllGameDialogs.getInstance().arrowColors.get(ColorIndex));
	
	}
	
	public static void updateRoundInfo(){
			
			Game game = Game.getInstance();
			round_wins.setText(""+game.getPlayerById(Game.player1_id).winnigNum);
			round_num.setText(""+game.getRoundCount());
			for(int i = 0; i < game.getHowMuchPlayers(); i++)
			{
				pointsOvals.get(i).setText(String.valueOf(game.getPlayersList().get(i).point));
				// A player whose total exactly equals the limit gets the oval animation, which
				// takes points off when it ends.
				if(game.getPlayersList().get(i).point == game.getGameOverOn())
					startPointOvalAnimation(game.getPlayersList().get(i), pointsOvals.get(i));
			}
		}
		
	public static void updateGameInfo()
		{
			Game game = Game.getInstance();
			yaniv_num.setText(String.valueOf(game.getYanivNumber()));
			gameOverOn.setText(String.valueOf(game.getGameOverOn()));
			userNameInfo.setText(game.getPlayerById(Game.player1_id).myName + " Informations Bar");
			int userColor = game.getPlayerById(Game.player1_id).myColor;
			
			// Fills the yaniv button with a gold, user-color, gold diagonal oval gradient.
			GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{MainActivity.activity.getResources().getColor(R.color.Gold), userColor, MainActivity.activity.getResources().getColor(R.color.Gold)});
			g.setShape(GradientDrawable.OVAL);
			yaniv.setBackgroundDrawable(g);
			informationBar.setTextColor(userColor);
			// Ends by reapplying the game speed, so a changed speed reaches the arrow animations.
			setAnimationSpeed();
		}

	/**
	 * Scores the round for the player whose turn it is when yaniv is called, and returns true only
	 * when that caller wins. getWinnerIndexes is compared with myId, so it holds player ids.
	 */
	public static boolean pushYaniv(){
			Game game = Game.getInstance();
			Player pushPlayer = game.getPlayerById(Game.getInstance().getNowTurnId());
			Player RoundWinner = null;
			RoundResultPoint = new int[4];
			int indexOfPlayer = game.getPlayersList().indexOf(pushPlayer);
			ArrayList<Integer> winnersIndexes = game.getWinnerIndexes();
			// The caller wins only when no one else shares the winning position. For example, if
			// the caller and one other player both tie for the win, the list has two entries and
			// the caller is penalized.
			if(winnersIndexes.contains(pushPlayer.myId) && winnersIndexes.size() <= 1)
			{
				RoundWinner = pushPlayer;
				pushPlayer.winnigNum++;
			}
			else
			{
				// A losing caller adds the hand sum plus 30. A caller holding 5 gets 35. Each
				// other listed winner gains a round win and takes the turn, and the last one
				// becomes RoundWinner.
				pushPlayer.point += pushPlayer.sum()+30;
				RoundResultPoint[indexOfPlayer] = pushPlayer.sum()+30;
				for(int i = 0; i < winnersIndexes.size(); i++)
				{
					if(winnersIndexes.get(i) != pushPlayer.myId)
					{
						Player winner = game.getPlayerById(winnersIndexes.get(i));
						winner.winnigNum++;
						game.setNowTurnId(winner.myId);
						RoundWinner = winner;
					}

				}
			}

			// Every player who is neither a winner nor the caller adds their own hand sum. Winners
			// other than the caller add nothing.
			for(Player p : game.getPlayersList())
			{
				if(!winnersIndexes.contains(p.myId) && p.myId != pushPlayer.myId)
				{
					int indexOfP = game.getPlayersList().indexOf(p);
					RoundResultPoint[indexOfP] = p.sum();
					p.point += p.sum();
				}
			}
			
			int rotationPlayer = 0;
			
			if(RoundWinner.myId == Game.player2_id)
				rotationPlayer = 180;
			if(RoundWinner.myId == Game.player3_id)
				rotationPlayer = 90;
			if(RoundWinner.myId == Game.player4_id)
				rotationPlayer = -90;
			
			// Points the arrows at the round winner, then gives the round points to the end-round
			// dialog before the letters play.
			arrows.setRotation(rotationPlayer);	
			AllGameDialogs.getInstance().setEndRoundDialog(RoundResultPoint);

			
			
			
			return RoundWinner.equals(pushPlayer);
		}
	
}

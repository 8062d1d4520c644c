/*
 * Plays one card-move animation and, once it has run, applies the matching move to the shared Game
 * singleton. onPreExecute starts the animation on the UI thread. doInBackground then sleeps on a
 * worker thread for the animation's duration. After that, onPostExecute runs back on the UI
 * thread, moves the cards and rotates the turn arrow toward the next player. The animated view
 * decides the move: the deck back draws from the kupa, and the viewPl1 view takes that card from
 * the dropped pile.
 */
package VelteZo;

import GamePackage.Card;
import GamePackage.Game;
import GamePackage.Player;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;

import yair.tawil.yanivgame.ViewesFunctions;

public class gameRunning extends AsyncTask<Void, Void, Void> {

    /**
     * Besides playing on the view, its getDuration value sets how long the worker thread waits.
     */
    Animation ani ;
    /**
     * View the animation plays on; onPostExecute compares it against ViewesFunctions views to
     * choose which move to apply.
     */
    View gameRunningView ;

    public gameRunning(View v ,Animation anim){

        this.ani = anim ;
        this.gameRunningView = v;
    }

    @Override
    protected void onPreExecute() {

        gameRunningView.startAnimation(ani);
    }

    @Override
    protected void onPostExecute(Void result) {

        // Deck branch: the current player's up cards are read first, then the player draws the top
        // kupa card, and only then are those up cards added to the dropped pile.
        if(gameRunningView.equals(ViewesFunctions.inv_card_back)) {

            Game game = Game.getInstance();
            Player p = game.getPlayerById(Game.getInstance().getNowTurnId());

            Card[] upCards = p.upCards();

            p.add(game.getKupa().takeCard());

            game.getDroptCard().add(upCards);

            startArrowAnimation();

        }

        else if(gameRunningView.equals(ViewesFunctions.viewPl1)){

            Game game = Game.getInstance();
            Player p = game.getPlayerById(Game.getInstance().getNowTurnId());

            Card[] upCards = p.upCards();

            // The card is found by the animated view and removed from the pile before the up cards
            // are added, so the search runs over the pile as it stood before this turn's discards.
            Card c = game.getDroptCard().cardArray.get(
                    game.getDroptCard().findIndexByView(gameRunningView));
            game.getDroptCard().cardArray.remove(c);
            p.add(c);
            game.getDroptCard().add(upCards);

            startArrowAnimation();

        }
        // Set after both branches, so it is set even when the view matches neither the deck nor
        // the pile card.
        Calculation.isFinish = true ;
    }

    private void startArrowAnimation(){

        Game game = Game.getInstance() ;
        Player nowPlayer = game.getPlayerById(Game.getInstance().getNowTurnId()) ;
        int nowTurnIndex = game.getPlayersList().indexOf(nowPlayer) ;

        // The next player is the following entry in the players list, wrapping to the start: with
        // 4 players and the current one at index 3, (3 + 1) % 4 = 0 picks the first entry.
        int nextTurnId = game.getPlayersList().get((nowTurnIndex + 1) % game.getHowMuchPlayers()).myId ;

        Player nextPlayer =  game.getPlayerById(nextTurnId) ;

        // Detaches any arrow animation still attached before a new one starts.
        ViewesFunctions.arrows.setAnimation(null);

        // Picks one of three arrow animations from the pair of current and next ids: 1 and 2, or 3
        // and 4, in either order use arrow_animation_180; 1→3, 2→4, 3→2 and 4→1 use
        // arrow_animation_90; 1→4, 2→3, 3→1 and 4→2 use arrow_animation_90_second. A pair with no
        // case, such as the same id twice, starts nothing.
        switch (nowPlayer.myId)
        {
            case Game.player1_id : {
                switch (nextPlayer.myId)
                {
                    case Game.player2_id :
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_180);
                        break ;
                    }
                    case Game.player3_id :
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_90);
                        break ;
                    }
                    case Game.player4_id :
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_90_second);
                        break ;
                    }
                }
                break;
            }
            case Game.player2_id : {
                switch (nextPlayer.myId)
                {
                    case Game.player1_id :
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_180);
                        break ;
                    }
                    case Game.player3_id :
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_90_second);
                        break ;
                    }
                    case Game.player4_id :
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_90);
                        break ;
                    }
                }
                break;
            }
            case Game.player3_id : {
                switch (nextPlayer.myId)
                {
                    case Game.player1_id :
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_90_second);
                        break ;
                    }
                    case Game.player2_id :
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_90);
                        break ;
                    }
                    case Game.player4_id :
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_180);
                        break ;
                    }
                }
                break;
            }
            case Game.player4_id :
            {
                switch (nextPlayer.myId)
                {
                    case Game.player1_id:
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_90);
                        break;
                    }
                    case Game.player2_id:
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_90_second);
                        break;
                    }
                    case Game.player3_id:
                    {
                        ViewesFunctions.arrows.startAnimation(ViewesFunctions.arrow_animation_180);
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            // Waits as long as the animation lasts so onPostExecute follows it; if interrupted,
            // the trace is printed and the task returns early, so the move may apply before the
            // animation ends.
            Thread.sleep(ani.getDuration());

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

}

/*
 * Holds the state of a whole match in one shared instance: players, draw deck, droptCard, turn,
 * round number and settings. startNewRound either seats a new set of players or carries the
 * survivors into the next round, after first removing the previous round's card views from the
 * layout. Winners are picked by lowest hand sum, and oneRoundInfo snapshots the players for the
 * round history. The instance is Serializable so a saved copy can replace it through setInstance,
 * after which refresh redraws everything.
 */
package GamePackage;

import VelteZo.Calculation;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;

import yair.tawil.yanivgame.AllGameDialogs;
import yair.tawil.yanivgame.CardView;
import yair.tawil.yanivgame.MainActivity;
import yair.tawil.yanivgame.R;
import yair.tawil.yanivgame.ViewesFunctions;

@SuppressLint("ResourceAsColor")
public class Game implements Serializable{

    /**
     * Shared game, created lazily by getInstance and swapped wholesale by setInstance when a saved
     * game is loaded.
     */
    private static Game Instance;
    public static final int player1_id = 0, player2_id = 1, player3_id = 2, player4_id = 3;
    /**
     * Holds one of the player id constants; Card.onClick reads it to decide which way a clicked
     * card moves.
     */
    private int NOW_TURN_ID = player1_id;
    ArrayList<Player> Players = null;
    AllCards kupa = null;
    droptCard pl1 = null;
    String UserName;
    int UserIcon;
    private boolean isVibrate;
    private int yanivNumber, howMuchPlayers;
    private int roundCount;
    private int GameOverOn;
    private long gameSpeed;
    ArrayList<oneRoundInfo> RoundsHistory;

    public static Game getInstance() {
        if (Instance == null) {
            Instance = new Game() {
            };
        }
        return Instance;
    }

    /**
     * Rebuilds the screen for a game that was just installed with setInstance: views are
     * reinitialised before the pile and each player's cards are shown again.
     */
    public void refresh(){
        CardView.getInstance().initAll();
        Calculation.isFinish = true;
        this.pl1.set();
        for(Player p : Players)
            p.showCards();
        ViewesFunctions.on_start();
    }
    public static void setInstance(Game g) {
        Instance = g;
    }

    public void setGameSpeed(long speed){
        gameSpeed = speed;
    }

    public long getGameSpeed() {
        return this.gameSpeed;
    }
    public Game() {
        this.Players = null;
    }

    public void startNewRound(boolean newGame) {
        // Must run before kupa and pl1 are replaced, because it removes the views of the cards
        // still held in the old ones.
        clear();
        kupa = new AllCards();
        this.pl1 = new droptCard();
        if(newGame) {
            this.setRoundCount(1);
            Players = new ArrayList<>();
            // Seat 0 gets the user's name and icon, while the others are named "Comp 1", "Comp 2"
            // and so on; each seat takes its colour from the spinner at the same index.
            for (int i = 0; i < this.howMuchPlayers; i++) {
                int icon = R.drawable.comp_icon;
                String name = "Comp " + i;
                if (i == 0) {
                    icon = UserIcon;
                    name = UserName;
                }
                Players.add(new Player(i, name, (int) AllGameDialogs.getInstance().colorSpinners.get(i).getSelectedItem(), icon));
                // Replaced with a new empty list on every pass, so the history starts empty.
                RoundsHistory = new ArrayList();
            }
            NOW_TURN_ID = player1_id;
        }else{
            setRoundCount(getRoundCount() + 1);
            ArrayList<Player> tempPlayers = new ArrayList<Player>();
            // Keeps players whose points are at or under the game-over limit: with a limit of 200
            // and points 150, 201 and 200, the first and last stay.
            for(Player p : this.Players)
                if(p.point <= getGameOverOn())
                    tempPlayers.add(p);
            Players = tempPlayers;
            // The player count then follows the survivors. The turn id is not reset in this
            // branch.
            setHowMuchPlayers(Players.size());
            for(Player p : this.Players)
                p.reStart();
        }
        ViewesFunctions.on_start();
    }

    /**
     * Static and acts on the shared Instance, so calling it through an instance still clears that
     * one. The null checks let it run before the first round exists.
     */
    public static void clear() {
        if(Instance.Players != null)
            for (int i = 0; i < Instance.Players.size(); i++) {
                Player player = Instance.Players.get(i);
                for (int j = 0; j < player.Array.length; j++)
                    MainActivity.gameAbsoluteLayout.removeView(player.Array[j].getMyView());
            }
        if(Instance.pl1 != null)
            for(int i = 0; i<Instance.pl1.cardArray.size(); i++) {
                MainActivity.gameAbsoluteLayout.removeView(Instance.pl1.cardArray.get(i).getMyView());
            }
    }

    /**
     * Matches on myId, not on list position, and returns null when no player has that id, which
     * can happen after players are dropped between rounds.
     */
    public Player getPlayerById(int mode) {
        for (Player p : Players)
            if (p.myId == mode)
                return p;
        return null;
    }

    /**
     * The minimum starts at 10, so only sums at or below 10 can qualify. For sums 7, 12 and 7 both
     * players with 7 are returned. If every sum is above 10, the list is empty. The list holds
     * myId values, not list indexes.
     */
    public ArrayList<Integer> getWinnerIndexes() {
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        int min = 10;
        for (Player p : Players)
            if (p.sum() < min)
                min = p.sum();
        for (Player p : Players)
            if (p.sum() == min)
                indexes.add(p.myId);
                
        return indexes;

    }

    public void nullPlayers() {
        this.Players = null;
    }

    public oneRoundInfo createOneRoundInfo(int[] result) {
        return new oneRoundInfo(result);
    }

    /**
     * Being an inner class, it reads the outer Game's Players and carries a reference to that Game
     * when serialized.
     */
    public class oneRoundInfo implements Serializable{

        public ArrayList<Player> roundPlayers;
        public int[] RoundResults;

        public oneRoundInfo(int[] result) {
            roundPlayers = new ArrayList<>();
            // Builds a new Player from each current one, so the snapshot does not follow later
            // changes to the list.
            for (Player pl : Players)
                roundPlayers.add(new Player(pl));

            RoundResults = result;
        }
    }
    public void setUserName(String name) {
        this.UserName = name;
    }
    public void setUserIcon(int icon) {
        this.UserIcon = icon;
    }
    public void  setYanivNumber(int yanivNumber){
        this.yanivNumber = yanivNumber;
    }
    public void setHowMuchPlayers(int howMuchPlayers){
        this.howMuchPlayers = howMuchPlayers;
    }
    public void setRoundCount(int roundCount){
        this.roundCount = roundCount;
    }
    public void setNowTurnId(int id){
        NOW_TURN_ID = id;
    }
    public void setIsVibrate(boolean isVibrate){
        this.isVibrate = isVibrate;
    }
    public void setGameOverOn(int GameOverOn) {this.GameOverOn = GameOverOn;}

    public int getGameOverOn(){return GameOverOn;}
    public boolean getIsVibrate(){
        return this.isVibrate;
    }
    public int getNowTurnId() {
        return NOW_TURN_ID;
    }

    public ArrayList<Player> getPlayersList() {
        return Players;
    }

    public droptCard getDroptCard() {
        return this.pl1;
    }

    public AllCards getKupa() {
        return kupa;
    }

    public String getUserName() {
        return UserName;
    }

    public int getUserIcon() {
        return UserIcon;
    }

    public ArrayList<Player> getPlayers(){
        return this.Players;
    }
    public int getRoundCount(){
        return this.roundCount;
    }

    public int getHowMuchPlayers(){
        return howMuchPlayers;
    }
    public int getYanivNumber() {
        return yanivNumber;
    }
    public ArrayList<oneRoundInfo> getRoundHistory() {
        return RoundsHistory;
    }


}

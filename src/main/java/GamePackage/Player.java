/*
 * Holds one participant's hand of Card objects, dealt from the shared deck in Game, and lays each
 * card's view onto the game layout at placeholder positions chosen by seat and hand size. The main
 * constructor and reStart deal five cards, then showCards sorts and positions them; add swaps the
 * raised cards for one new card, and sum, upCards and PickHighiestCard read the hand. The static
 * pall table is indexed as pall[myId][handSize-1][slot], so myId must be 0 to 3 and a hand must
 * hold 1 to 5 cards.
 */
package GamePackage;

import java.io.Serializable;
import java.util.Arrays;

import yair.tawil.yanivgame.MainActivity;
import yair.tawil.yanivgame.R;

public class Player implements Serializable{

    public static final int[] p1_5 = {R.id.user_x1_5, R.id.user_x2_5, R.id.user_x3_5, R.id.user_x4_5, R.id.user_x5_5};
    public static final int[] p2_5 = {R.id.comp1_x1_5, R.id.comp1_x2_5, R.id.comp1_x3_5, R.id.comp1_x4_5, R.id.comp1_x5_5};
    public static final int[] p3_5 = {R.id.comp2_x1_5, R.id.comp2_x2_5, R.id.comp2_x3_5, R.id.comp2_x4_5, R.id.comp2_x5_5};
    public static final int[] p4_5 = {R.id.comp3_x1_5, R.id.comp3_x2_5, R.id.comp3_x3_5, R.id.comp3_x4_5, R.id.comp3_x5_5};

    public static final int[] p1_4 = {R.id.user_x1_4, R.id.user_x2_4, R.id.user_x3_4, R.id.user_x4_4};
    public static final int[] p2_4 = {R.id.comp1_x1_4, R.id.comp1_x2_4, R.id.comp1_x3_4, R.id.comp1_x4_4};
    public static final int[] p3_4 = {R.id.comp2_x1_4, R.id.comp2_x2_4, R.id.comp2_x3_4, R.id.comp2_x4_4};
    public static final int[] p4_4 = {R.id.comp3_x1_4, R.id.comp3_x2_4, R.id.comp3_x3_4, R.id.comp3_x4_4};

    /**
     * Three- and one-card rows reuse the middle slots of the five-card row, and two-card rows the
     * middle of the four-card row, so smaller hands stay centred.
     */
    public static final int[] p1_3 = {R.id.user_x2_5, R.id.user_x3_5, R.id.user_x4_5};
    public static final int[] p2_3 = {R.id.comp1_x2_5, R.id.comp1_x3_5, R.id.comp1_x4_5};
    public static final int[] p3_3 = {R.id.comp2_x2_5, R.id.comp2_x3_5, R.id.comp2_x4_5};
    public static final int[] p4_3 = {R.id.comp3_x2_5, R.id.comp3_x3_5, R.id.comp3_x4_5};

    public static final int[] p1_2 = {R.id.user_x2_4, R.id.user_x3_4};
    public static final int[] p2_2 = {R.id.comp1_x2_4, R.id.comp1_x3_4};
    public static final int[] p3_2 = {R.id.comp2_x2_4, R.id.comp2_x3_4};
    public static final int[] p4_2 = {R.id.comp3_x2_4, R.id.comp3_x3_4};

    public static final int[] p1_1 = {R.id.user_x3_5};
    public static final int[] p2_1 = {R.id.comp1_x3_5};
    public static final int[] p3_1 = {R.id.comp2_x3_5};
    public static final int[] p4_1 = {R.id.comp3_x3_5};
    
    static int[] [] p1 = {p1_1, p1_2, p1_3, p1_4, p1_5};
    static int[] [] p2 = {p2_1, p2_2, p2_3, p2_4, p2_5};
    static int[] [] p3 = {p3_1, p3_2, p3_3, p3_4, p3_5};
    static int[] [] p4 = {p4_1, p4_2, p4_3, p4_4, p4_5};

    static int[] [] [] pall = {p1, p2, p3, p4};

    public  Card[] Array = null;
    public int point;
    public int winnigNum;
    public int myIcon;
    public int myColor;
    public int myId;
    public String myName;
    public Player(int Id_,String Name,int Color,int Icon)
    {
        point=0;
        winnigNum=0;
        myIcon=Icon;
        myColor=Color;
        myId=Id_;
        myName=Name;
        Array = new Card[5];
        for(int i=0;i<Array.length;i++)
            Array[i] = Game.getInstance().kupa.takeCard();
        showCards();
    }

    public Player(Player p)
    {
        point = p.point;
        winnigNum= p.winnigNum;
        myIcon = p.myIcon;
        myColor = p.myColor;
        myId = p.myId;
        myName = p.myName;
        // The hand array is shared with p, not copied, so setting a slot through either player
        // affects both until one of them replaces its array in add or reStart.
        Array = p.Array;

    }

    public void reStart()
    {
        AllCards kupa = Game.getInstance().kupa;
        Array = new Card[5];
        for(int i=0;i<Array.length;i++)
            Array[i] = kupa.takeCard();
        showCards();
    }

    public void showCards()
    {
        Arrays.sort(Array);
        for(int i=0;i<Array.length;i++) {
            //תכניס קלפים
            if(myId==Game.player1_id)
                Array[i].setResurseImage();
            else
            {
                // Only player1's cards show faces; other seats are disabled and show a card back,
                // player2 upright and the rest rotated.
                Array[i].getMyView().setEnabled(false);
                if(myId==Game.player2_id)
                    Array[i].getMyView().setBackgroundResource(R.drawable.card_back);
                else
                    Array[i].getMyView().setBackgroundResource(R.drawable.card_back_90);
            }
            Array[i].getMyView().setLayoutParams(MainActivity.activity.findViewById(pall[myId][Array.length-1][i]).getLayoutParams());
            Array[i].getMyView().setAnimation(null);
            Array[i].getMyView().setOnClickListener(Array[i]);
            // Removing before adding keeps the view from being added while it still has a parent,
            // which Android's addView rejects; removing a view that is not a child does nothing.
            MainActivity.gameAbsoluteLayout.removeView(Array[i].getMyView());
            MainActivity.gameAbsoluteLayout.addView(Array[i].getMyView());
        }
    }

    public Card[] upCards()
    {
        // Counts first so the result array is exactly sized; raised cards keep their hand order.
        int p=0;
        for(int i=0;i<Array.length;i++)
            if(Array[i].getUp())
                p++;
        Card[] res=new Card[p];


        for(int i=0,j=0;i<Array.length;i++)
            if(Array[i].getUp())
                res[j++]=Array[i];

        return res;
    }

    public  void  add(Card c)
    {
        for(int i=0;i<Array.length;i++)
            MainActivity.gameAbsoluteLayout.removeView(Array[i].getMyView());
        // The new size is the cards not raised plus the new one, e.g. five cards with two raised
        // gives four; the new card goes last and showCards re-sorts it. The result must be 1 to 5
        // cards for pall to have a layout.
        Card[] temp =new Card[Array.length+1 - upCards().length];
        for(int i=0,j=0;i<Array.length;i++)
            if(!Array[i].getUp())
                temp[j++]=Array[i];
        temp[temp.length-1]=c;
        Array=temp;
        showCards();
    }

    public int sum() {
        int sum =0;
        for(int i=0;i<Array.length;i++)
            if(Array[i].getVal()>10)
                sum+=10;
            else if(Array[i].getType().equals(Card.J))
                ;
            else
                sum+=Array[i].getVal();
        return sum;
    }

    public Card PickHighiestCard(){
        // The last slot is the highest card only because showCards sorts the hand each time it is
        // dealt or changed.
        return Array[Array.length-1];
    }

    @Override
    public String toString()
    {
        String str = "Card : ";
        for(Card c: Array)
            str+=" , "+c.toString();
        return str;
    }
}

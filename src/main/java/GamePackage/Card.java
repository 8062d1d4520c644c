/*
 * Models one playing card that owns its on-screen view: the constructor picks a drawable by value
 * and type and paints it onto the view CardView returns for the card. Cards order by value with
 * jokers lowest, and max picks the highest-valued card in a list. As a click listener each card
 * toggles a raised flag and shifts its view 50 pixels, along an axis chosen by whose turn Game
 * reports.
 */
package GamePackage;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

import yair.tawil.yanivgame.CardView;
import yair.tawil.yanivgame.R;

public class Card implements Comparable<Card> , View.OnClickListener , Serializable {
    /**
     * These strings are compared with equals, so any type passed to the constructor must be one of
     * these exact values for an image to be found.
     */
    public static final String A = "ale", L = "lev", Y = "yahlom", T = "tiltan";
    public static final String J = "joker";
    private String type;    // one of A / L / Y / T / J
    /**
     * Jokers are built with value 1 or 2, which is why only those two cases of setResurseImage
     * test for J.
     */
    private int value;  //1-13
    /**
     * Raised state toggled by onClick; setUp changes it without moving the view.
     */
    private boolean up;
    /**
     * Drawable id chosen in setResurseImage; stays 0 if no value and type pair matches.
     */
    private int imageSource;

    /**
     * The image is set at once, so CardView must already be initialised when a card is
     * constructed.
     */
    public Card(int val, String Type) {
        this.type = Type;
        this.value = val;
        setResurseImage();
    }

    /**
     * Keeps the first card with the highest value because the test is strict: values 5, 9, 9
     * return the card at index 1. An empty list leaves index at -1, and get(-1) throws.
     */
    static public Card max(ArrayList<Card> cards){
        int max = -1;
        int index = -1;
        for(int i = 0; i< cards.size(); i++)
            if(cards.get(i).value > max)
            {
                max = cards.get(i).value;
                index = i;
            }
        return cards.get(index);
    }

    public View getMyView(){
        return CardView.getInstance().getView(this);
    }

    /**
     * Selects by value first, then by type; both jokers map to the same drawable. A value outside
     * 1 to 13, or a joker with a value above 2, leaves imageSource unchanged.
     */
    public void setResurseImage(){
        switch (value){
            case 1:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a1;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l1;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y1;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t1;
                if(this.type.equals(J))
                    this.imageSource = R.drawable.joker1;
                break;
            }
            case 2:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a2;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l222;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y2;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t2;
                if(this.type.equals(J))
                    this.imageSource = R.drawable.joker1;
                break;
            }
            case 3:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a3;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l3;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y3;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t3;
                break;
            }
            case 4:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a4;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l4;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y4;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t4;
                break;
            }
            case 5:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a5;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l5;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y5;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t5;
                break;
            }
            case 6:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a6;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l6;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y6;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t6;
                break;
            }
            case 7:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a7;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l7;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y7;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t7;
                break;
            }
            case 8:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a8;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l8;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y8;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t8;
                break;
            }
            case 9:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a9;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l9;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y9;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t9;
                break;
            }
            case 10:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a10;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l10;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y10;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t10;
                break;
            }
            case 11:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a11;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l11;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y11;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t11;
                break;
            }
            case 12:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a12;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l12;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y12;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t12;
                break;
            }
            case 13:{
                if(this.type.equals(A))
                    this.imageSource = R.drawable.a13;
                if(this.type.equals(L))
                    this.imageSource = R.drawable.l13;
                if(this.type.equals(Y))
                    this.imageSource = R.drawable.y13;
                if(this.type.equals(T))
                    this.imageSource = R.drawable.t13;
                break;
            }
        }
        // Applied after every call, so re-running this method repaints the view with whatever
        // imageSource now holds.
        this.getMyView().setBackgroundResource(this.imageSource);
    }
    //if another < this return 1
    @Override
    public int compareTo(Card another) {
        int i = -1;
        if(!this.type.equals(J)){
            if(another.type.equals(J))
                i = 1;
            else if(this.value > another.value)
                i = 1;
            else if(this.value >= another.value)
                i = 0;
        }
        else if(another.type.equals(J))
            i = 0;
        return i;
    }

    public int getVal() {
        return value;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public void onClick(View v) {
        if(this.up){
            this.up = false;
            if (Game.getInstance().getNowTurnId() == Game.player1_id || Game.getInstance().getNowTurnId() == Game.player2_id)
                v.setY(v.getY() + 50);
            if (Game.getInstance().getNowTurnId() == Game.player3_id )
                v.setX(v.getX() - 50);
            if (Game.getInstance().getNowTurnId() == Game.player4_id )
                v.setX(v.getX() + 50);
        }else
        {
            this.up = true;
            if (Game.getInstance().getNowTurnId() == Game.player1_id || Game.getInstance().getNowTurnId() == Game.player2_id )
                v.setY(v.getY() - 50);
            if (Game.getInstance().getNowTurnId() == Game.player3_id )
                v.setX(v.getX() + 50);
            if (Game.getInstance().getNowTurnId() == Game.player4_id )
                v.setX(v.getX() - 50);
        }
    }
    public boolean getUp() {
        return up;
    }

    /**
     * Only the flag changes, not the view position; the restore code uses this to clear selection
     * before redrawing.
     */
    public void setUp(boolean up) {
        this.up = up;
    }

    public int getImageSource() {
        return imageSource;
    }

    /**
     * Prints the value only, so cards of different types with the same value print the same.
     */
    public String toString(){
        return  value + "" ;
    }
}

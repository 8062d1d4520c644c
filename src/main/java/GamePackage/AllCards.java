/*
 * Builds a 54-card deck of values 1 to 13 in each of the four types plus two jokers, shuffles it
 * on creation, and hands cards out either from the front or by matching value and type.
 */
package GamePackage;

import java.io.Serializable;
import java.util.ArrayList;

import yair.tawil.yanivgame.CardView;

public class AllCards  implements Serializable{
    public ArrayList<Card> cardArray = null;

    public AllCards() {
        // Runs before any Card is built, since each Card constructor paints its image onto the
        // view CardView returns for it.
        CardView.getInstance().initAll();
        cardArray = new ArrayList<Card>();
        for(int i = 1; i <= 13  ; i++){
            cardArray.add(new Card(i, Card.A));
            cardArray.add(new Card(i, Card.Y));
            cardArray.add(new Card(i, Card.L));
            cardArray.add(new Card(i, Card.T));
        }
        cardArray.add(new Card(1, Card.J));
        cardArray.add(new Card(2, Card.J));

        mix();
    }
    public void mix(){
        int rand;
        Card temp;
        // Swaps every position once with a randomly chosen one across the whole list.
        for(int i = 0; i< cardArray.size(); i++) {
            rand = (int)(Math.random() * cardArray.size());
            temp = cardArray.get(rand);
            cardArray.set(rand, cardArray.get(i));
            cardArray.set(i, temp);
        }
    }

    public Card takeCard(){
        // Throws IndexOutOfBoundsException once the deck is empty.
        return cardArray.remove(0);
    }
    public Card takeSpecificCard(int val , String type){     //returns the card if it exists, otherwise null.
        for(int i = 0 ; i < cardArray.size(); i++) {
            if (val == cardArray.get(i).getVal() && type.equals(cardArray.get(i).getType())) {
                return cardArray.remove(i);
            }
        }
        return null;
    }

}

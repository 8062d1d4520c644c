/*
 * Keeps the discard pile in the middle of the table, lays its cards out over placeholder views and
 * handles a player's click on one of them. add returns the old pile to the deck and puts the
 * discarded cards here, then showCards decides whether they count as a run (isSeria) and orders
 * them so any jokers fill the gaps, with normalSort and set doing the final sort and layout. A
 * click then either refuses an inner card of a run, refuses a selection that Calculation.problems
 * rejects, or hands the clicked view to gameRunning.
 */
package GamePackage;

import VelteZo.Calculation;
import VelteZo.gameRunning;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import yair.tawil.yanivgame.MainActivity;
import yair.tawil.yanivgame.R;
import yair.tawil.yanivgame.ViewesFunctions;

public class droptCard implements View.OnClickListener,Serializable {
    //משתנים
    int[] D_5 = {R.id.middle_x1_5, R.id.middle_x2_5, R.id.middle_x3_5, R.id.middle_x4_5, R.id.middle_x5_5};
    int[] D_4 = {R.id.middle_x1_4, R.id.middle_x2_4, R.id.middle_x3_4, R.id.middle_x4_4};
    int[] D_3 = {R.id.middle_x2_5, R.id.middle_x3_5, R.id.middle_x4_5};
    int[] D_2 = {R.id.middle_x2_4, R.id.middle_x3_4};
    int[] D_1 = {R.id.middle_x3_5};
    /**
     * Indexed by pile size minus one, so the pile must hold 1 to 5 cards; the 3- and 1-card rows
     * reuse the five-card middle slots and the 2-card row the four-card middle slots.
     */
    int[][] all_D = {D_1, D_2, D_3, D_4, D_5};

    /**
     * Set true for piles of three or more and cleared in showCards for the equal-value cases it
     * recognises and for piles of two or fewer; while it is true onClick allows only the end cards
     * to be taken.
     */
    public boolean isSeria = false;
    public ArrayList<Card> cardArray = new ArrayList<Card>();

    //קולנים
    public droptCard() {
        cardArray.add(Game.getInstance().kupa.takeCard());
        showCards();
    }


   //לקבור קלפים
    public void add(Card[] upCard) {
        // Each old pile card is detached from the layout and put back into the deck's list before
        // the pile is replaced.
        for (int i = 0; i < cardArray.size(); i++) {
            MainActivity.gameAbsoluteLayout.removeView(cardArray.get(i).getMyView());
            Game.getInstance().kupa.cardArray.add(cardArray.get(i));
        }
        cardArray = new ArrayList<Card>();
        for (int i = 0; i < upCard.length; i++) {
            // Fires each card's current click listener, which Player.showCards set to the card
            // itself, before the card joins the pile.
            upCard[i].getMyView().callOnClick();
            cardArray.add(upCard[i]);
        }
        showCards();
    }

    public void showCards() {
        if (cardArray.size() > 2) {

            // jokerIndex2 keeps the last joker found if there are more than two; the cases below
            // handle at most two jokers.
            int howMuchJokers = 0, jokerIndex1 = -1, jokerIndex2 = -1;
            for (int i = 0; i < cardArray.size(); i++)
                if (Card.J.equals(cardArray.get(i).getType())) {
                    howMuchJokers++;
                    if (jokerIndex1 == -1)
                        jokerIndex1 = i;
                    else
                        jokerIndex2 = i;
                }

            isSeria = true;
            switch (cardArray.size()) {
                case 3://3 cards
                {
                    switch (howMuchJokers) {
                        case 0://0 jokers
                        {
                            normalSort();
                            // Three equal values are a set, not a run.
                            if (cardArray.get(0).getVal() == cardArray.get(1).getVal() && cardArray.get(0).getVal() == cardArray.get(2).getVal()) {
                                isSeria = false;
                                break;
                            }
                            break;
                        }

                        case 1://1 jokers
                        {
                            //נוכח אתר הג'וקר
                            Card joker = cardArray.get(jokerIndex1);
                            // b and c are the other two cards, taken cyclically after the joker so
                            // both indices stay within 0 to 2.
                            Card b = cardArray.get((jokerIndex1 + 1) % 3);
                            Card c = cardArray.get((jokerIndex1 + 2) % 3);

                            if (b.getVal() == c.getVal())//same cards
                            {
                                normalSort();
                                isSeria = false;
                            }

                            // Neighbouring values, e.g. 5 and 6, are already a run and only need
                            // sorting.
                            if (b.getVal() == c.getVal() + 1 || c.getVal() == b.getVal() + 1)//seria regula with 1 jokers
                                normalSort();

                            // A gap of two puts the joker between them: 4 and 6 become 4, joker,
                            // 6.
                            if (b.getVal() == c.getVal() + 2 || c.getVal() == b.getVal() + 2)//seria not regula with 1 jokers
                            {
                                if (b.getVal() > c.getVal()) {
                                    cardArray.set(0, c);
                                    cardArray.set(1, joker);
                                    cardArray.set(2, b);
                                } else {
                                    cardArray.set(0, b);
                                    cardArray.set(1, joker);
                                    cardArray.set(2, c);
                                }
                                set();
                            }


                            break;
                        }

                        case 2://3 cards 2j
                        {
                            // Two jokers with one card are never treated as a run.
                            isSeria = false;
                            normalSort();
                            break;
                        }

                    }
                    break;
                }

                case 4:////4 cards
                {
                    switch (howMuchJokers) {
                        case 0://0 jokers
                        {
                            normalSort();
                            if (cardArray.get(0).getVal() == cardArray.get(1).getVal()
                                    && cardArray.get(0).getVal() == cardArray.get(2).getVal()
                                    && cardArray.get(0).getVal() == cardArray.get(3).getVal()) {
                                isSeria = false;
                                break;
                            }
                            break;
                        }
                        case 1://1 jokers
                        {
                            Card joker = cardArray.get(jokerIndex1);
                            Card a = cardArray.get((jokerIndex1 + 1) % 4);
                            Card b = cardArray.get((jokerIndex1 + 2) % 4);
                            Card c = cardArray.get((jokerIndex1 + 3) % 4);

                            // Three equal values plus a joker are a set.
                            if (a.getVal() == b.getVal() && b.getVal() == c.getVal()) {
                                isSeria = false;
                                normalSort();
                                break;
                            }

                            Card[] cc = new Card[]{a, b, c};
                            // Bubble sort of the three non-jokers by value, so the gap checks
                            // below can assume ascending order.
                            for (int i = 0; i < cc.length; i++)
                                for (int j = 0; j < cc.length - 1; j++)
                                    if (cc[j].getVal() > cc[j + 1].getVal()) {
                                        Card temp = cc[j];
                                        cc[j] = cc[j + 1];
                                        cc[j + 1] = temp;
                                    }


                            if (cc[0].getVal() == cc[1].getVal() - 1 && cc[1].getVal() == cc[2].getVal() - 1) {
                                normalSort();
                                break;
                            }
                            // Gap after the lowest card: 3, 5, 6 become 3, joker, 5, 6.
                            if (cc[0].getVal() == cc[1].getVal() - 2 && cc[1].getVal() == cc[2].getVal() - 1) {
                                cardArray.set(0,cc[0]);
                                cardArray.set(1,joker);
                                cardArray.set(2,cc[1]);
                                cardArray.set(3,cc[2]);
                            }

                            // Gap before the highest card: 3, 4, 6 become 3, 4, joker, 6. If no
                            // pattern matches, set lays the cards out in their current order.
                            if (cc[0].getVal() == cc[1].getVal() - 1 && cc[1].getVal() == cc[2].getVal() - 2) {
                                cardArray.set(0,cc[0]);
                                cardArray.set(1,cc[1]);
                                cardArray.set(2,joker);
                                cardArray.set(3,cc[2]);
                            }

                            set();
                            break;
                        }
                        case 2://4j2
                        {
                            // ind1 and ind2 are the two non-joker positions, in index order.
                            int ind1=-1,ind2=-1;
                            for(int i=0;i<4;i++)
                                if(i!=jokerIndex1 && i!=jokerIndex2)
                                    if(ind1 == -1)
                                        ind1 = i;
                                    else
                                        ind2=i;

                            Card joker1 = cardArray.get(jokerIndex1);
                            Card joker2 = cardArray.get(jokerIndex2);
                            Card a = cardArray.get(ind1);
                            Card b = cardArray.get(ind2);

                            if(a.getVal()==b.getVal()){normalSort();isSeria=false;break;}
                            // Neighbouring values are left in sorted order and still count as a
                            // run.
                            if(a.getVal() == b.getVal() - 1 || a.getVal()+1==b.getVal() ){normalSort();break;}

                            // A gap of two puts one joker in the gap and the other at the end: 7
                            // and 9 become 7, joker, 9, joker.
                            if(a.getVal() == b.getVal() - 2) {cardArray.set(0,a);cardArray.set(1,joker1);cardArray.set(2,b);cardArray.set(3,joker2);}
                            if(b.getVal() == a.getVal() - 2) {cardArray.set(0,b);cardArray.set(1,joker1);cardArray.set(2,a);cardArray.set(3,joker2);}

                            // A gap of three puts both jokers between the two cards.
                            if(b.getVal() == a.getVal() - 3) {cardArray.set(0,a);cardArray.set(1,joker1);cardArray.set(2,joker2);cardArray.set(3,b);}
                            if(b.getVal() - 3 == a.getVal()){cardArray.set(0,b);cardArray.set(1,joker1);cardArray.set(2,joker2);cardArray.set(3,a);}


                            set();
                            break;
                        }

                    }

                    break;
                }

                case 5:
                //5 cards
                {
                    switch (howMuchJokers) {
                        case 0://0 joker
                            // Five cards without a joker are always sorted and left flagged as a
                            // run.
                            normalSort();
                            break;
                        case 1://1 joker
                            Card joker = cardArray.get(jokerIndex1);

                            // The four other cards, taken cyclically from after the joker, then
                            // bubble-sorted by value into a to d.
                            Card[] cc = new Card[]{cardArray.get((jokerIndex1 + 1) % 5), cardArray.get((jokerIndex1 + 2) % 5), cardArray.get((jokerIndex1 + 3) % 5), cardArray.get((jokerIndex1 + 4) % 5)};
                            for (int i = 0; i < cc.length; i++)
                                for (int j = 0; j < cc.length - 1; j++)
                                    if (cc[j].getVal() > cc[j + 1].getVal()) {
                                        Card temp = cc[j];
                                        cc[j] = cc[j + 1];
                                        cc[j + 1] = temp;
                                    }
                            Card a = cc[0], b = cc[1], c = cc[2], d = cc[3];

                            // Four equal values clear the flag but do not break, so the gap checks
                            // below fail and set lays the cards out as they are.
                            if (a.getVal() == b.getVal() && a.getVal() == c.getVal() && a.getVal() == d.getVal()) {
                                isSeria = false;
                            }

                            int aa = a.getVal(), bb = b.getVal(), ccc = c.getVal(), dd = d.getVal();
                            if (aa == bb - 1 && bb == ccc - 1 && ccc == dd - 1) {
                                normalSort();
                                break;
                            }

                            // Each pattern places the joker in the single gap of two; e.g. 2, 3,
                            // 4, 6 become 2, 3, 4, joker, 6.
                            if (aa == bb - 1 && bb == ccc - 1 && ccc == dd - 2) {
                                cardArray.set(0, a);
                                cardArray.set(1, b);
                                cardArray.set(2, c);
                                cardArray.set(3, joker);
                                cardArray.set(4, d);
                            }

                            if (aa == bb - 1 && bb == ccc - 2 && ccc == dd - 1) {
                                cardArray.set(0, a);
                                cardArray.set(1, b);
                                cardArray.set(2, joker);
                                cardArray.set(3, c);
                                cardArray.set(4, d);
                            }

                            if (aa == bb - 2 && bb == ccc - 1 && ccc == dd - 1) {
                                cardArray.set(0, a);
                                cardArray.set(1, joker);
                                cardArray.set(2, b);
                                cardArray.set(3, c);
                                cardArray.set(4, d);
                            }

                            set();
                            break;
                        case 2://5j2
                        {
                            int i1 = -1, i2 = -1, i3 = -1;
                            Card joker2;
                            // joker, a, b and c are the variables declared in the one-joker case;
                            // a switch block is one scope, so they are reused here and assigned
                            // fresh.
                            joker = cardArray.get(jokerIndex1);
                            joker2 = cardArray.get(jokerIndex2);

                            // Fills i1, i2 and i3 with the three non-joker positions in index
                            // order.
                            for (int i = 0; i < cardArray.size(); i++)
                                if (i != jokerIndex1 && i != jokerIndex2) {
                                    if (i1 != -1) {
                                        if (i2 != -1)
                                            i3 = i;
                                        else
                                            i2 = i;
                                    } else
                                        i1 = i;
                                }
                            a = cardArray.get(i1);
                            b = cardArray.get(i2);
                            c = cardArray.get(i3);

                            Card temp;
                            // Three compare-and-swap steps order a, b and c ascending by value.
                            if(a.getVal()>b.getVal()){temp=a;a=b;b=temp;}
                            if(b.getVal()>c.getVal()){temp=b;b=c;c=temp;}
                            if(a.getVal()>b.getVal()){temp=a;a=b;b=temp;}

                            int av=a.getVal(),bv=b.getVal(),cv=c.getVal();

                            if(av==bv && av == cv )
                            {normalSort();isSeria=false;break;}

                            // With a and b adjacent, c and the jokers fill slots 2 to 4: 3, 4, 6
                            // become 3, 4, joker, 6, joker, and 3, 4, 7 become 3, 4, joker, joker,
                            // 7.
                            if(av == bv - 1)//a,b seria
                            {
                                cardArray.set(0,a);
                                cardArray.set(1,b);

                                if(bv == cv - 1)//c,b seria
                                {cardArray.set(2,c);cardArray.set(3,joker);cardArray.set(4,joker2);}

                                if(bv == cv - 2)//A,C seria
                                {cardArray.set(2,joker);cardArray.set(3,c);cardArray.set(4,joker2);}

                                if(bv == cv - 3)//A,C seria
                                {cardArray.set(3,joker);cardArray.set(2,joker2);cardArray.set(4,c);}
                            }
                            else {
                                // A gap of two after a takes one joker, and the second joker goes
                                // after c or in the gap before it: 2, 4, 5 become 2, joker, 4, 5,
                                // joker.
                                if (av == bv - 2)//a,b seria
                                {
                                    cardArray.set(0, a);
                                    cardArray.set(1, joker);
                                    cardArray.set(2, b);

                                    if (bv == cv - 1)//b,c seria
                                    {
                                        cardArray.set(3, c);
                                        cardArray.set(4, joker2);
                                    } else if (bv == cv - 2)//b,c seria
                                    {
                                        cardArray.set(3, joker2);
                                        cardArray.set(4, c);
                                    }
                                }
                                // A gap of three after a takes both jokers, with b and c placed
                                // after them.
                                if (av == bv - 3)//a,b seria
                                {
                                    cardArray.set(0, a);
                                    cardArray.set(1, joker);
                                    cardArray.set(2, joker2);
                                    cardArray.set(3, b);
                                    cardArray.set(4, c);
                                }
                            }
                            set();
                            break;
                        }
                    }
                    break;
                }
            }
        } else
        {
            // Piles of one or two cards are only sorted and never count as a run.
            normalSort();
            isSeria = false;
        }
    }

    public void normalSort() {
        // Sorts a copy by Card's natural ordering and writes it back, then lays the pile out.
        Object[] arr = cardArray.toArray();
        Arrays.sort(arr);
        for (int i = 0; i < cardArray.size(); i++)
            cardArray.set(i, (Card) arr[i]);
        set();
    }

    public void set() {
        for (Card c : cardArray) {
            // Every pile card routes its clicks to this pile's onClick.
            c.getMyView().setOnClickListener(this);
        }
        // Views are added without being removed first, so they must already be detached, as add
        // does before calling showCards; Android's addView throws if a view still has a parent.
        int[] ids = all_D[cardArray.size() - 1];
        for (int i = 0; i < cardArray.size(); i++) {

            // Each card copies the layout params of its placeholder, taking its position and size.
            cardArray.get(i).getMyView().setLayoutParams(MainActivity.activity.findViewById(ids[i]).getLayoutParams());

            cardArray.get(i).setResurseImage();
            MainActivity.gameAbsoluteLayout.addView(cardArray.get(i).getMyView());
        }
    }

    public int findIndexByView(View v) {

        for (int i = 0; i < cardArray.size(); i++) {
            if (v.equals(cardArray.get(i).getMyView()))
                return i;
        }

        // Returns -1 when the view is not a pile card.
        return -1;

    }

    @Override
    public void onClick(View v) {
        TextView msg = new TextView(MainActivity.activity);
        msg.setBackgroundColor(MainActivity.activity.getResources().getColor(R.color.myGray));
        msg.setTextColor(MainActivity.activity.getResources().getColor(R.color.Orange));
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(20);
        // In a run only the first or last card may be taken; the message view is built up front
        // for either refusal below.
        if (isSeria && !v.equals(cardArray.get(0).getMyView()) && !v.equals(cardArray.get(cardArray.size()-1).getMyView()) )
        {
            msg.setText("You should take only first or last card");
            new  AlertDialog.Builder(MainActivity.activity).setView(msg).setPositiveButton("ok",null).show();
        }
         else
        {
            // The current player's raised cards are checked with Calculation.problems before any
            // card is taken; a true result blocks the move.
            Player p = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
            Card[] upCards = p.upCards();
            if(Calculation.problems(upCards))
            {
                LayoutInflater inflater=MainActivity.activity.getLayoutInflater();
                View view = inflater.inflate(R.layout.problem_layout,null);
                // More than one raised card gets the detailed problem layout; zero or one gets a
                // plain prompt.
                if(upCards.length>1)
                        new AlertDialog.Builder(MainActivity.activity).setView(view)
                    .setPositiveButton("ok",null).show();
                else
                {
                    msg.setText("You should choose a cards to continue");
                    new  AlertDialog.Builder(MainActivity.activity).setView(msg).setPositiveButton("ok",null).show();
                }

            }
            else {

                // For player1, the take-card views are disabled before the take starts.
                if( Game.getInstance().getNowTurnId()==Game.player1_id)
                    ViewesFunctions.enableTakeCardViews(false);

                // The clicked view is stored in ViewesFunctions and passed, with the current
                // player's entry from takeDropAnimationsArray, to a new gameRunning that is
                // executed at once.
                ViewesFunctions.viewPl1 = v;
                new gameRunning(v, ViewesFunctions.takeDropAnimationsArray[Game.getInstance().getNowTurnId()]).execute();
            }
        }
    }
}

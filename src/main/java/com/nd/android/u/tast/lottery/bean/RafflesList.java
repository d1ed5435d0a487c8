/*
 * A list of Raffles results, typed as its own class.
 */
package com.nd.android.u.tast.lottery.bean;

import java.util.ArrayList;

public class RafflesList extends ArrayList<Raffles>{

}

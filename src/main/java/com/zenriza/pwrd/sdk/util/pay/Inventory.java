package com.zenriza.pwrd.sdk.util.pay;

import java.util.ArrayList;
import java.util.List;

/** The purchases the user owns and has not consumed yet. */
public class Inventory {
    ArrayList<Purchase> mPurchases = new ArrayList<Purchase>();

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchases);
    }
}

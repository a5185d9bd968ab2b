package com.galmenix.android.sdk.module.card.entity;

import java.io.Serializable;

/** A card of the home feed as the server (or a card push) sends it; type "buy" offers a purchase. */
public class CardMessageInfo implements Serializable {
    public long id;
    public String type;
    public String title;
    public String content;
    public String buyId;
}

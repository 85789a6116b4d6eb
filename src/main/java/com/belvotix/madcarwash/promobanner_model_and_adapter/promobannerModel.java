/*
 * Holds one promo banner's image name, text and amount as strings. The constructor takes the text
 * first, then the image, then the amount, which differs from the order the fields are declared in.
 */
package com.belvotix.madcarwash.promobanner_model_and_adapter;

public class promobannerModel {
    String promoImage, promoText,amount;

    public promobannerModel(String promoText,String promoImage,String amount)
    {
        this.promoText=promoText;
        this.promoImage=promoImage;
        this.amount=amount;
    }

    public String getPromoText() {
        return promoText;
    }
    public String getPromoImage() {
        return promoImage;
    }
    public  String getAmount() {
        return amount;
    }

}

package com.obravo.ui.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SelectListHolder {
    private TextView mHeader;
    private TextView mDescription;
    private View mView;
    private ImageView mSlkImg;

    public SelectListHolder(View rowView, int eventheader, int eventmess, int eventtime,
                            int eventSlcImg, String date) {
        mView = rowView;
        mHeader = (TextView) mView.findViewById(eventheader);
        mDescription = (TextView) mView.findViewById(eventmess);
        mSlkImg = (ImageView) mView.findViewById(eventSlcImg);
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }

    public void setHeader(String header) {
        mHeader.setText(header);
    }

    public void setSlkImg(int slkImg) {
        mSlkImg.setImageResource(slkImg);

    }

}

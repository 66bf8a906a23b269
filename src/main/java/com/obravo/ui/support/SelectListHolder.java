/*
 * Keeps the header, description and selection-image views of one list row, found once, so setters
 * can update the row's content without repeating the view lookups.
 */
package com.obravo.ui.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SelectListHolder {
    private TextView mHeader;
    private TextView mDescription;
    private View mView;
    private ImageView mSelectImg;

    /**
     * Each child is found by its id inside rowView.
     */
    public SelectListHolder(View rowView, int headerId, int descriptionId, int timeId,
                            int selectImgId, String date) {
        mView = rowView;
        mHeader = (TextView) mView.findViewById(headerId);
        mDescription = (TextView) mView.findViewById(descriptionId);
        mSelectImg = (ImageView) mView.findViewById(selectImgId);
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }

    public void setHeader(String header) {
        mHeader.setText(header);
    }

    public void setSelectImg(int selectImg) {
        mSelectImg.setImageResource(selectImg);

    }

}

/*
 * Lets a model supply its own localized label for display in lists.
 */
package com.obravo.models;

import android.content.Context;

public interface ListName {
	String getListName(Context context);
}

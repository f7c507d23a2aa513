package ru.garbezo.myfridge.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

public abstract  class BaseMenuFragment extends Fragment {
    // A screen diagonal of at least 6.5 inches is treated as a tablet.
    public boolean isLarge() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Physical size in inches is pixels divided by dots per inch, e.g. 1920 px at 480 dpi
        // gives 4 inches.
        float yInches = metrics.heightPixels/metrics.ydpi;
        float xInches = metrics.widthPixels/metrics.xdpi;
        // Pythagoras on the two sides, e.g. 3 by 4 inches gives a 5-inch diagonal, which is a
        // phone.
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        return diagonalInches >= 6.5;
    }

    public String getImagePath(Uri uri) {
        Cursor cursor = getActivity().getContentResolver()
                .query(uri, null, null, null, null );
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        // Keeps only the text after the last colon. With no colon, lastIndexOf gives -1, so the
        // whole id is kept.
        document_id = document_id.substring(document_id.lastIndexOf(":")+1);
        cursor.close();
        // Second lookup: finds the row with that _ID in the external images table and reads its
        // DATA column as the path. With no such row there is no path: null.
        cursor = getActivity().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ",
                new String[] {document_id}, null);
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) : null;
        cursor.close();
        return path;
    }

}

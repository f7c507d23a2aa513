package ru.garbezo.myfridge.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Helper {

    /**
     * The bundled database in assets, copied on first start by DatabaseHelper.
     */
    public static final String db_name = "myfridge.db";

    /**
     * Reads an asset as UTF-8 text; null when it cannot be read.
     */
    public static String getJson(String path, Context context) {
        try (InputStream input = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens this app's page in the store app, or on the web when no store app is installed.
     */
    public static void openAppRating(Context context) {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The arguments of the recipe view: the extras it was reached with (null for none), the
     * recipe's id and whether it comes from a search.
     */
    public static Bundle openDetailRecipe(Bundle extras, int id, boolean search) {
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putInt("id", id);
        bundle.putBoolean("search", search);
        return bundle;
    }

    /**
     * Work on a background thread, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

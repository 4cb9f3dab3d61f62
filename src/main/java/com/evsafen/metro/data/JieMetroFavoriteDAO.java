package com.evsafen.metro.data;

import com.evsafen.metro.vo.JieMetroFavorite;
import com.evsafen.ui.util.JieLocalData;

import java.util.ArrayList;

/**
 * Favourite routes of every city, stored in favorite.data, newest first unless reordered.
 */
public class JieMetroFavoriteDAO {
    private static final JieLocalData favoriteLocalData = new JieLocalData("favorite.data");

    public static ArrayList<JieMetroFavorite> getFavoriteList() {
        return favoriteLocalData.getDataList(JieMetroFavorite.class);
    }

    public static void insert(JieMetroFavorite favorite) {
        // Removing first moves a repeated favourite to the top instead of storing it twice.
        favoriteLocalData.remove(favorite);
        favoriteLocalData.insert(favorite);
    }

    public static void remove(JieMetroFavorite favorite) {
        favoriteLocalData.remove(favorite);
    }

    public static boolean contains(JieMetroFavorite favorite) {
        return favoriteLocalData.contains(favorite);
    }

    public static void swap(int from, int to) {
        favoriteLocalData.swap(from, to);
    }
}

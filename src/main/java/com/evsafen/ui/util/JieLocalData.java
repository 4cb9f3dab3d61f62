/*
 * Stores objects as one compact JSON line each in a named file under the app's files folder, or
 * reads the lines of a read-only asset of that name. Every public call rereads the whole text
 * through lines(), and every change rewrites the whole file through save(); nothing is cached
 * between calls. Matching for remove() and contains() goes through JieObjectTools, so only public
 * String and primitive fields count.
 */
package com.evsafen.ui.util;

import com.evsafen.ui.activity.JieActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** One compact JSON record a line, newest first, in the app's files folder; or the lines of an asset. */
public class JieLocalData {
    private final String name;
    private final boolean asset;

    public JieLocalData(String name) {
        this(name, false);
    }

    public JieLocalData(String name, boolean asset) {
        this.name = name;
        this.asset = asset;
    }

    // Resolved on every access: the app context may change between uses.
    private File file() {
        return new File(JieActivity.getAppContext().getFilesDir(), name);
    }

    private ArrayList<String> lines() {
        ArrayList<String> list = new ArrayList<>();
        String text;
        // Asset mode only reads; the write methods still target a files-folder file of the same
        // name.
        if (asset) {
            text = JieIOTools.readAssets(name);
        } else {
            File f = file();
            // A file not yet written reads as an empty list.
            if (!f.exists()) return list;
            try {
                text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Splitting on "\n" and trimming also drops a trailing "\r" and skips blank lines. An
        // empty file therefore gives an empty list.
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) list.add(line.trim());
        }
        return list;
    }

    private void save(ArrayList<String> list) {
        try {
            // Rewrites the file from scratch, with one line per entry.
            Files.write(file().toPath(), list, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private boolean same(String line, Object object) {
        // The stored line is parsed into the object's class and serialised again, so both sides
        // share field order and key set. Keys absent from the line compare as the class's default
        // values.
        return JieObjectTools.objectToJSON(JieObjectTools.JSONToObject(line, object.getClass())).equals(JieObjectTools.objectToJSON(object));
    }

    public ArrayList<String> getDataList() {
        return lines();
    }

    public ArrayList getDataList(Class<?> cls) {
        ArrayList<Object> list = new ArrayList<>();
        for (String line : lines()) list.add(JieObjectTools.JSONToObject(line, cls));
        return list;
    }

    public void insert(Object object) {
        ArrayList<String> list = lines();
        // Index 0 keeps the newest record on the first line.
        list.add(0, JieObjectTools.objectToJSON(object));
        save(list);
    }

    public void remove(Object object) {
        ArrayList<String> list = lines();
        // Every matching line is dropped, so duplicates go together.
        list.removeIf(line -> same(line, object));
        save(list);
    }

    public boolean contains(Object object) {
        for (String line : lines()) {
            if (same(line, object)) return true;
        }
        return false;
    }

    public void swap(int from, int to) {
        ArrayList<String> list = lines();
        // Both indexes must lie in 0..size-1, or Collections.swap throws.
        Collections.swap(list, from, to);
        save(list);
    }
}

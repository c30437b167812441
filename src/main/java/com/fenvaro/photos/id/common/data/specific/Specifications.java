/*
 * Root element of a parsed specification resource. It reads a required integer key from its own
 * attributes and collects every element created during parsing into lists grouped by exact runtime
 * class. The parser calls addSpecific once per element, this root included, and consumers later
 * fetch a typed list with getSpecificsByClass. Parcelling carries only the state handled by
 * Specific.
 */
package com.fenvaro.photos.id.common.data.specific;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import resources.Styleables;

public class Specifications extends Specific<Void> {

    /**
     * Raw map from each element's exact class to its elements in document order;
     * getSpecificsByClass casts the values back.
     */
    public final HashMap specificsByClass  = new HashMap<Class<? extends Specific>
            , List<Specific>>();

    public int specificationsKey;


    /**
     * Creates the list the first time a class is seen; a null content is stored as an entry, and a
     * subclass is filed under its own class rather than its parent's.
     */
    public final void addSpecific(@NonNull Class<? extends Specific> clazz
            , @Nullable Specific content) {
        List<Specific> specifics;
        if (specificsByClass.containsKey(clazz)) {
            //noinspection unchecked
            specifics = (List<Specific>) specificsByClass.get(clazz);
        } else {
            specifics = new ArrayList<>();
            specificsByClass.put(clazz, specifics);
        }
        if (specifics != null) {
            specifics.add(content);
        }
    }

    /**
     * Returns null, not an empty list, for a class that was never added; the lookup is exact, so
     * asking for a superclass returns no subclass instances.
     */
    public final <T extends Specific> List<T> getSpecificsByClass(@NonNull Class<T> clazz) {
        //noinspection unchecked
        return (List<T>) specificsByClass.get(clazz);
    }

    @Override
    public final boolean requiresKey() {
        return false;
    }

    @Override
    public final boolean requiresTitle() {
        return false;
    }

    public Specifications(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styleable holds the key. If it is missing, the TypedArray is recycled and
        // IllegalArgumentException is thrown, which createSpecific wraps in an InflateException.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.specifications, 0, 0);
        if (!a.hasValue(0)) {
            String msg = getClass().getSimpleName() + " does not have a key assigned.";
            a.recycle();
            throw new IllegalArgumentException(msg);
        }
        specificationsKey = a.getInt(0, 0);
        a.recycle();
    }

    /**
     * Restores only the base state, so specificationsKey stays 0 and the map starts empty.
     */
    public Specifications(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Specifications> CREATOR = new Parcelable.Creator<Specifications>() {
        @Override
        public Specifications createFromParcel(Parcel in) {
            return new Specifications(in);
        }

        @Override
        public Specifications[] newArray(int size) {
            return new Specifications[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes only what Specific writes; the key and the map are not included.
        super.writeToParcel(dest, flags);
    }
}

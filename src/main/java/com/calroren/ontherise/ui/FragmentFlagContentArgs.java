/*
 * Carries the single required FlagContent argument of the flag-content screen in a map keyed
 * "flagContent". fromBundle and fromSavedStateHandle read it and throw IllegalArgumentException
 * when the key is absent or its value is null. toBundle and toSavedStateHandle write it back,
 * trying Parcelable first and then Serializable. Builder starts from an existing instance or a
 * FlagContent and yields a new instance holding a copy of its map. Equality and hashing depend
 * only on the FlagContent.
 */
package com.calroren.ontherise.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.calroren.ontherise.models.FlagContent;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentFlagContentArgs implements NavArgs {
    /**
     * Holds at most the "flagContent" entry; instances from fromBundle, fromSavedStateHandle and
     * Builder(FlagContent) contain it with a non-null value.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private FragmentFlagContentArgs() {
    }

    @SuppressWarnings("unchecked")
    private FragmentFlagContentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static FragmentFlagContentArgs fromBundle(@NonNull Bundle bundle) {
        FragmentFlagContentArgs __result = new FragmentFlagContentArgs();
        // Setting the class loader lets the Bundle unparcel FlagContent with this app's classes
        // before bundle.get reads it.
        bundle.setClassLoader(FragmentFlagContentArgs.class.getClassLoader());
        if (bundle.containsKey("flagContent")) {
            // The check is on the class, not the value, so it decides the same way on every call;
            // the cast then reads whichever form was stored.
            if (Parcelable.class.isAssignableFrom(FlagContent.class)
                    || Serializable.class.isAssignableFrom(FlagContent.class)) {
                FlagContent flagContent = (FlagContent) bundle.get("flagContent");
                if (flagContent == null) {
                    throw new IllegalArgumentException("Argument \"flagContent\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("flagContent", flagContent);
            } else {
                throw new UnsupportedOperationException(FlagContent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"flagContent\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static FragmentFlagContentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        FragmentFlagContentArgs __result = new FragmentFlagContentArgs();
        if (savedStateHandle.contains("flagContent")) {
            // No Parcelable or Serializable check is made here; the stored value is cast directly.
            FlagContent flagContent = (FlagContent) savedStateHandle.get("flagContent");
            if (flagContent == null) {
                throw new IllegalArgumentException("Argument \"flagContent\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("flagContent", flagContent);
        } else {
            throw new IllegalArgumentException("Required argument \"flagContent\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FlagContent getFlagContent() {
        return (FlagContent) arguments.get("flagContent");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("flagContent")) {
            FlagContent flagContent = (FlagContent) arguments.get("flagContent");
            // Parcelable is tried first, and a null value also takes this branch, so putParcelable
            // receives null. A type that is neither Parcelable nor Serializable throws
            // UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(FlagContent.class) || flagContent == null) {
                __result.putParcelable("flagContent", Parcelable.class.cast(flagContent));
            } else if (Serializable.class.isAssignableFrom(FlagContent.class)) {
                __result.putSerializable("flagContent", Serializable.class.cast(flagContent));
            } else {
                throw new UnsupportedOperationException(FlagContent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("flagContent")) {
            FlagContent flagContent = (FlagContent) arguments.get("flagContent");
            // Same order of checks as toBundle, writing into a new SavedStateHandle.
            if (Parcelable.class.isAssignableFrom(FlagContent.class) || flagContent == null) {
                __result.set("flagContent", Parcelable.class.cast(flagContent));
            } else if (Serializable.class.isAssignableFrom(FlagContent.class)) {
                __result.set("flagContent", Serializable.class.cast(flagContent));
            } else {
                throw new UnsupportedOperationException(FlagContent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        FragmentFlagContentArgs that = (FragmentFlagContentArgs) object;
        if (arguments.containsKey("flagContent") != that.arguments.containsKey("flagContent")) {
            return false;
        }
        // Two instances are equal when both lack the key or both hold FlagContent values equal by
        // FlagContent.equals.
        if (getFlagContent() != null ? !getFlagContent().equals(that.getFlagContent()) : that.getFlagContent() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Seeded with 1 and multiplied by 31: a null FlagContent gives 31, otherwise 31 plus its
        // hash.
        result = 31 * result + (getFlagContent() != null ? getFlagContent().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FragmentFlagContentArgs{"
                + "flagContent=" + getFlagContent()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(FragmentFlagContentArgs original) {
            // Copies the entries, so later setFlagContent calls on the builder leave original
            // unchanged.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull FlagContent flagContent) {
            // Null is rejected here as well, because the @NonNull annotation is not enforced at
            // runtime.
            if (flagContent == null) {
                throw new IllegalArgumentException("Argument \"flagContent\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("flagContent", flagContent);
        }

        @NonNull
        public FragmentFlagContentArgs build() {
            // The new instance copies the builder's map through putAll, so changing the builder
            // afterwards leaves built instances unchanged.
            FragmentFlagContentArgs result = new FragmentFlagContentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setFlagContent(@NonNull FlagContent flagContent) {
            if (flagContent == null) {
                throw new IllegalArgumentException("Argument \"flagContent\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("flagContent", flagContent);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public FlagContent getFlagContent() {
            return (FlagContent) arguments.get("flagContent");
        }
    }
}

/*
 * Holds the single required "collectible" navigation argument in a raw HashMap and converts it
 * between a Bundle, a SavedStateHandle and this object. fromBundle and fromSavedStateHandle throw
 * IllegalArgumentException when the key is absent. toBundle and toSavedStateHandle write the value
 * as a Parcelable when Collectible implements Parcelable, and otherwise as a Serializable. The
 * Builder fills a map of its own, and build copies that map into a new instance, so later builder
 * calls leave built arguments unchanged.
 */
package com.calroren.ontherise.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.calroren.ontherise.models.Collectible;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentCollectibleDiscussionArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap<>();

  @SuppressWarnings("unchecked")
  private FragmentCollectibleDiscussionArgs() {
  }

  @SuppressWarnings("unchecked")
  private FragmentCollectibleDiscussionArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentCollectibleDiscussionArgs fromBundle(@NonNull Bundle bundle) {
    FragmentCollectibleDiscussionArgs __result = new FragmentCollectibleDiscussionArgs();
    // Setting the class loader lets the Bundle unmarshal the app's Collectible class instead of
    // relying on the system loader.
    bundle.setClassLoader(FragmentCollectibleDiscussionArgs.class.getClassLoader());
    if (bundle.containsKey("collectible")) {
      // The check tests the class, not the value, so its outcome is the same on every call. A key
      // holding null passes and stores null.
      if (Parcelable.class.isAssignableFrom(Collectible.class) || Serializable.class.isAssignableFrom(Collectible.class)) {
        Collectible collectible = (Collectible) bundle.get("collectible");
        __result.arguments.put("collectible", collectible);
      } else {
        throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"collectible\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentCollectibleDiscussionArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FragmentCollectibleDiscussionArgs __result = new FragmentCollectibleDiscussionArgs();
    if (savedStateHandle.contains("collectible")) {
      Collectible collectible = savedStateHandle.get("collectible");
      __result.arguments.put("collectible", collectible);
    } else {
      throw new IllegalArgumentException("Required argument \"collectible\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Collectible getCollectible() {
    // Returns the stored value as is, so a key that was read with a null value gives null here.
    return (Collectible) arguments.get("collectible");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("collectible")) {
      Collectible collectible = (Collectible) arguments.get("collectible");
      // A null value takes the Parcelable branch, since Parcelable.class.cast accepts null, so the
      // key is still written.
      if (Parcelable.class.isAssignableFrom(Collectible.class) || collectible == null) {
        __result.putParcelable("collectible", (Parcelable) Parcelable.class.cast(collectible));
      } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
        __result.putSerializable("collectible", (Serializable) Serializable.class.cast(collectible));
      } else {
        throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("collectible")) {
      Collectible collectible = (Collectible) arguments.get("collectible");
      if (Parcelable.class.isAssignableFrom(Collectible.class) || collectible == null) {
        __result.set("collectible", (Parcelable) Parcelable.class.cast(collectible));
      } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
        __result.set("collectible", (Serializable) Serializable.class.cast(collectible));
      } else {
        throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FragmentCollectibleDiscussionArgs that = (FragmentCollectibleDiscussionArgs) object;
    // Compares key presence first and then the values with equals, treating two nulls as equal.
    if (arguments.containsKey("collectible") != that.arguments.containsKey("collectible")) {
      return false;
    }
    if (getCollectible() != null ? !getCollectible().equals(that.getCollectible()) : that.getCollectible() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a null collectible the result is 31 * 1 + 0 = 31; otherwise it is 31 plus the
    // collectible's hash.
    result = 31 * result + (getCollectible() != null ? getCollectible().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "FragmentCollectibleDiscussionArgs{"
        + "collectible=" + getCollectible()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Takes the collectible up front, so every instance this builder produces has the key.
     */
    public Builder(@NonNull Collectible collectible) {
      arguments.put("collectible", collectible);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FragmentCollectibleDiscussionArgs original) {
      // Copies the map entries, so the builder and the original don't share a map afterwards; the
      // Collectible objects themselves are shared.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FragmentCollectibleDiscussionArgs build() {
      // The private constructor copies the builder's map with putAll.
      FragmentCollectibleDiscussionArgs result = new FragmentCollectibleDiscussionArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setCollectible(@NonNull Collectible collectible) {
      this.arguments.put("collectible", collectible);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public Collectible getCollectible() {
      return (Collectible) arguments.get("collectible");
    }
  }
}

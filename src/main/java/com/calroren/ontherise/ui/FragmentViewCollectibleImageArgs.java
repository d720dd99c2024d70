/*
 * Reads and writes the single required Collectible argument of the image screen. fromBundle and
 * fromSavedStateHandle build an instance from incoming state and throw IllegalArgumentException
 * when the "collectible" key is absent. toBundle and toSavedStateHandle write the value back under
 * the same key, choosing Parcelable or Serializable storage from the declared type. The nested
 * Builder fills a map that build passes to the private copying constructor. The key must match the
 * one FragmentViewCollectibleDirections puts in its Bundles.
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

public class FragmentViewCollectibleImageArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; after fromBundle or fromSavedStateHandle it always contains
   * "collectible", possibly with a null value.
   */
  private final HashMap arguments = new HashMap();

  private FragmentViewCollectibleImageArgs() {
  }

  /**
   * Copies the given map, so later changes to a Builder's map do not affect an args object that
   * was already built.
   */
  private FragmentViewCollectibleImageArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FragmentViewCollectibleImageArgs fromBundle(@NonNull Bundle bundle) {
    FragmentViewCollectibleImageArgs __result = new FragmentViewCollectibleImageArgs();
    // Sets this class's loader on the Bundle so that a Parcelable Collectible can be unmarshalled
    // with the app's classes.
    bundle.setClassLoader(FragmentViewCollectibleImageArgs.class.getClassLoader());
    if (bundle.containsKey("collectible")) {
      Collectible collectible;
      // The check is on the declared type; the value itself is read with the untyped get and cast,
      // so a stored object of another type fails with ClassCastException.
      if (Parcelable.class.isAssignableFrom(Collectible.class) || Serializable.class.isAssignableFrom(Collectible.class)) {
        collectible = (Collectible) bundle.get("collectible");
      } else {
        throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("collectible", collectible);
    } else {
      // Only a missing key fails; a key that is present with a null value is accepted and stored.
      throw new IllegalArgumentException("Required argument \"collectible\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FragmentViewCollectibleImageArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FragmentViewCollectibleImageArgs __result = new FragmentViewCollectibleImageArgs();
    if (savedStateHandle.contains("collectible")) {
      // Unlike fromBundle, this path casts without any Parcelable or Serializable check.
      Collectible collectible = (Collectible) savedStateHandle.get("collectible");
      __result.arguments.put("collectible", collectible);
    } else {
      throw new IllegalArgumentException("Required argument \"collectible\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Collectible getCollectible() {
    return (Collectible) arguments.get("collectible");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("collectible")) {
      Collectible collectible = (Collectible) arguments.get("collectible");
      // Same declared-type choice as in the action classes: Parcelable first, with null also
      // taking this branch, then Serializable.
      if (Parcelable.class.isAssignableFrom(Collectible.class) || collectible == null) {
        __result.putParcelable("collectible", Parcelable.class.cast(collectible));
      } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
        __result.putSerializable("collectible", Serializable.class.cast(collectible));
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
        __result.set("collectible", Parcelable.class.cast(collectible));
      } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
        __result.set("collectible", Serializable.class.cast(collectible));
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
    FragmentViewCollectibleImageArgs that = (FragmentViewCollectibleImageArgs) object;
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
    // With a null collectible, the hash is 31 * 1 + 0 = 31.
    result = 31 * result + (getCollectible() != null ? getCollectible().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FragmentViewCollectibleImageArgs{"
        + "collectible=" + getCollectible()
        + "}";
  }

  /**
   * Collects the collectible before creating the args object, which has no setters. build can be
   * called repeatedly, and each call takes a separate copy of the map.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull FragmentViewCollectibleImageArgs original) {
      // Copies the entries of an existing args object, so calling setCollectible on this builder
      // leaves the original untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Collectible collectible) {
      this.arguments.put("collectible", collectible);
    }

    @NonNull
    public FragmentViewCollectibleImageArgs build() {
      FragmentViewCollectibleImageArgs result = new FragmentViewCollectibleImageArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCollectible(@NonNull Collectible collectible) {
      this.arguments.put("collectible", collectible);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Collectible getCollectible() {
      return (Collectible) arguments.get("collectible");
    }
  }
}

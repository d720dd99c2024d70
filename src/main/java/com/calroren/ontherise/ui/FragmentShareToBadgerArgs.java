/*
 * Carries the one required "collectible" navigation argument for the share-to-badger screen and
 * converts it between a Bundle, a SavedStateHandle and this object. Both static factories reject a
 * missing key or a null value, and the Builder applies the same null check before handing its map
 * to the private copying constructor. toBundle and toSavedStateHandle write the value back under
 * the same key, trying Parcelable storage before Serializable. equals, hashCode and toString
 * depend only on that one entry.
 */
package com.calroren.ontherise.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.calroren.ontherise.models.Collectible;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentShareToBadgerArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; the only key this class or its Builder ever writes is
   * "collectible".
   */
  private final HashMap arguments = new HashMap();

  private FragmentShareToBadgerArgs() {
  }

  @SuppressWarnings("unchecked")
  private FragmentShareToBadgerArgs(HashMap argumentsMap) {
    // Copies the entries, so later setCollectible calls on the same Builder do not change an
    // instance it already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentShareToBadgerArgs fromBundle(@NonNull Bundle bundle) {
    FragmentShareToBadgerArgs __result = new FragmentShareToBadgerArgs();
    // The class loader is set before reading so that bundle.get can resolve the Collectible class
    // while unparcelling the stored value.
    bundle.setClassLoader(FragmentShareToBadgerArgs.class.getClassLoader());
    if (bundle.containsKey("collectible")) {
      // The check is on the Collectible type, not on the value, so its outcome is fixed by how
      // Collectible is declared and is the same for every bundle that has the key.
      if (Parcelable.class.isAssignableFrom(Collectible.class) || Serializable.class.isAssignableFrom(Collectible.class)) {
        Collectible collectible = (Collectible) bundle.get("collectible");
        if (collectible == null) {
          throw new IllegalArgumentException("Argument \"collectible\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("collectible", collectible);
      } else {
        throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is always an error here because no default value exists;
      // fromSavedStateHandle follows the same rule.
      throw new IllegalArgumentException("Required argument \"collectible\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentShareToBadgerArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FragmentShareToBadgerArgs __result = new FragmentShareToBadgerArgs();
    if (savedStateHandle.contains("collectible")) {
      // There is no class-loader step or type check on this path; the stored object is returned by
      // the handle and cast by the generic get.
      Collectible collectible = savedStateHandle.get("collectible");
      if (collectible == null) {
        throw new IllegalArgumentException("Argument \"collectible\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("collectible", collectible);
    } else {
      throw new IllegalArgumentException("Required argument \"collectible\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Collectible getCollectible() {
    // Non-null for every instance created through this class, because each path that fills the map
    // rejects null.
    return (Collectible) arguments.get("collectible");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("collectible")) {
      Collectible collectible = (Collectible) arguments.get("collectible");
      // Parcelable wins when Collectible implements both interfaces; a null value also takes this
      // branch because Class.cast(null) returns null instead of throwing.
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
        // Uses the same Parcelable-first choice as toBundle, so both forms store the value the
        // same way.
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
  public boolean equals(@Nullable Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FragmentShareToBadgerArgs that = (FragmentShareToBadgerArgs) object;
    // Key presence is compared before the values, so a key mapped to null differs from an absent
    // key even though getCollectible returns null for both.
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
    // With no collectible the result is 31 * 1 + 0 = 31; otherwise it is 31 plus the collectible's
    // hash.
    result = 31 * result + (getCollectible() != null ? getCollectible().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FragmentShareToBadgerArgs{"
        + "collectible=" + getCollectible()
        + "}";
  }

  /**
   * Starts from a new Collectible or from an existing instance; build copies the map, so one
   * builder can produce several independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Collectible collectible) {
      if (collectible == null) {
        throw new IllegalArgumentException("Argument \"collectible\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("collectible", collectible);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FragmentShareToBadgerArgs original) {
      // Copies the original's entries without checking them again; this relies on the original
      // already holding a non-null value.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FragmentShareToBadgerArgs build() {
      FragmentShareToBadgerArgs result = new FragmentShareToBadgerArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCollectible(@NonNull Collectible collectible) {
      if (collectible == null) {
        throw new IllegalArgumentException("Argument \"collectible\" is marked as non-null but was passed a null value.");
      }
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

/*
 * Carries the "collectible" navigation argument for the view-collectible screen and converts it
 * between a Bundle, a SavedStateHandle and this object. The key is required, but its value may be
 * null: neither factory nor the Builder rejects null, and getCollectible is marked nullable.
 * toBundle and toSavedStateHandle write the value back under the same key, trying Parcelable
 * storage before Serializable. equals, hashCode and toString depend only on that one entry.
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

public class FragmentViewCollectibleArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; "collectible" is the only key this class or its Builder
   * writes.
   */
  private final HashMap arguments = new HashMap();

  private FragmentViewCollectibleArgs() {
  }

  @SuppressWarnings("unchecked")
  private FragmentViewCollectibleArgs(HashMap argumentsMap) {
    // Copies the entries, so later Builder changes do not reach an instance that was already
    // built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentViewCollectibleArgs fromBundle(@NonNull Bundle bundle) {
    FragmentViewCollectibleArgs __result = new FragmentViewCollectibleArgs();
    // Sets the class loader before reading so that bundle.get can resolve the Collectible class
    // while unparcelling.
    bundle.setClassLoader(FragmentViewCollectibleArgs.class.getClassLoader());
    if (bundle.containsKey("collectible")) {
      // Tests the Collectible type rather than the value, so the result is the same for every
      // bundle that contains the key.
      if (Parcelable.class.isAssignableFrom(Collectible.class) || Serializable.class.isAssignableFrom(Collectible.class)) {
        Collectible collectible = (Collectible) bundle.get("collectible");
        // A null value is stored as is; the key still counts as present.
        __result.arguments.put("collectible", collectible);
      } else {
        throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The key itself is required, so a caller that wants no collectible must still pass null
      // explicitly under "collectible".
      throw new IllegalArgumentException("Required argument \"collectible\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentViewCollectibleArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FragmentViewCollectibleArgs __result = new FragmentViewCollectibleArgs();
    if (savedStateHandle.contains("collectible")) {
      // Unlike fromBundle, this path does no type check, and a null value passes through.
      Collectible collectible = (Collectible) savedStateHandle.get("collectible");
      __result.arguments.put("collectible", collectible);
    } else {
      throw new IllegalArgumentException("Required argument \"collectible\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public Collectible getCollectible() {
    // Returns null when null was supplied through a bundle, a handle or the Builder.
    return (Collectible) arguments.get("collectible");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("collectible")) {
      Collectible collectible = (Collectible) arguments.get("collectible");
      // A null value takes the Parcelable branch because Class.cast(null) returns null, so null
      // round-trips as a present key with a null value.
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
      // Uses the same Parcelable-first choice as toBundle, including the null case.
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
  public boolean equals(@Nullable Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FragmentViewCollectibleArgs that = (FragmentViewCollectibleArgs) object;
    // A key mapped to null and an absent key both make getCollectible return null, so key presence
    // is compared first to keep them apart.
    if (arguments.containsKey("collectible") != that.arguments.containsKey("collectible")) {
      return false;
    }
    // The comparison allows for null: two instances with null collectibles are equal.
    if (getCollectible() != null ? !getCollectible().equals(that.getCollectible()) : that.getCollectible() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A null collectible hashes to 0, which gives 31 * 1 + 0 = 31.
    result = 31 * result + (getCollectible() != null ? getCollectible().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FragmentViewCollectibleArgs{"
        + "collectible=" + getCollectible()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Accepts null and always puts the key, so a built instance always passes the key-presence
     * check in toBundle.
     */
    public Builder(@Nullable Collectible collectible) {
      this.arguments.put("collectible", collectible);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FragmentViewCollectibleArgs original) {
      // Copies the original's entries as they are, including a null value.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FragmentViewCollectibleArgs build() {
      FragmentViewCollectibleArgs result = new FragmentViewCollectibleArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCollectible(@Nullable Collectible collectible) {
      // Overwrites any earlier value; null is allowed and is stored under the key.
      this.arguments.put("collectible", collectible);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Collectible getCollectible() {
      return (Collectible) arguments.get("collectible");
    }
  }
}

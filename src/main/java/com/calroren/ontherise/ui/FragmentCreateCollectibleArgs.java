/*
 * Holds the optional "Collectible" navigation argument, keyed with a capital C, and converts it
 * between a Bundle, a SavedStateHandle and this object. An absent key is read as null instead of
 * throwing, so getCollectible returns null when no collectible was passed. The Builder starts
 * empty or from existing arguments, and build copies its map into a new instance.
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

public class FragmentCreateCollectibleArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap<>();

  @SuppressWarnings("unchecked")
  private FragmentCreateCollectibleArgs() {
  }

  @SuppressWarnings("unchecked")
  private FragmentCreateCollectibleArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentCreateCollectibleArgs fromBundle(@NonNull Bundle bundle) {
    FragmentCreateCollectibleArgs __result = new FragmentCreateCollectibleArgs();
    bundle.setClassLoader(FragmentCreateCollectibleArgs.class.getClassLoader());
    // Only the exact key "Collectible" matches. A bundle that stores the value under "collectible"
    // falls to the else branch and yields null.
    if (bundle.containsKey("Collectible")) {
      if (Parcelable.class.isAssignableFrom(Collectible.class) || Serializable.class.isAssignableFrom(Collectible.class)) {
        Collectible collectible = (Collectible) bundle.get("Collectible");
        __result.arguments.put("Collectible", collectible);
      } else {
        throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Storing null still puts the key in the map, so a later toBundle writes it back out.
      __result.arguments.put("Collectible", null);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentCreateCollectibleArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FragmentCreateCollectibleArgs __result = new FragmentCreateCollectibleArgs();
    if (savedStateHandle.contains("Collectible")) {
      // get returns null for a key stored with null, and the value is kept as is.
      Collectible collectible = savedStateHandle.get("Collectible");
      __result.arguments.put("Collectible", collectible);
    } else {
      __result.arguments.put("Collectible", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public Collectible getCollectible() {
    return (Collectible) arguments.get("Collectible");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("Collectible")) {
      Collectible collectible = (Collectible) arguments.get("Collectible");
      if (Parcelable.class.isAssignableFrom(Collectible.class) || collectible == null) {
        __result.putParcelable("Collectible", (Parcelable) Parcelable.class.cast(collectible));
      } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
        __result.putSerializable("Collectible", (Serializable) Serializable.class.cast(collectible));
      } else {
        throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Reached only when the map lacks the key, as with Builder() followed by build() and no
      // setCollectible; the key is still written, holding null.
      __result.putSerializable("Collectible", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("Collectible")) {
      Collectible collectible = (Collectible) arguments.get("Collectible");
      if (Parcelable.class.isAssignableFrom(Collectible.class) || collectible == null) {
        __result.set("Collectible", (Parcelable) Parcelable.class.cast(collectible));
      } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
        __result.set("Collectible", (Serializable) Serializable.class.cast(collectible));
      } else {
        throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("Collectible", null);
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
    FragmentCreateCollectibleArgs that = (FragmentCreateCollectibleArgs) object;
    // Key presence counts. fromBundle on an empty Bundle stores the key with null, while
    // Builder().build() stores no key. So those two instances are not equal, even though both
    // return null from getCollectible.
    if (arguments.containsKey("Collectible") != that.arguments.containsKey("Collectible")) {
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
    // A null collectible gives 31, so both instances in the example above hash alike.
    result = 31 * result + (getCollectible() != null ? getCollectible().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "FragmentCreateCollectibleArgs{"
        + "Collectible=" + getCollectible()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Starts with no entry, so build gives arguments whose map lacks the key.
     */
    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FragmentCreateCollectibleArgs original) {
      // Copies the original's entries into this builder's own map.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FragmentCreateCollectibleArgs build() {
      FragmentCreateCollectibleArgs result = new FragmentCreateCollectibleArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setCollectible(@Nullable Collectible collectible) {
      // Accepts null, which stores the key with a null value.
      this.arguments.put("Collectible", collectible);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @Nullable
    public Collectible getCollectible() {
      return (Collectible) arguments.get("Collectible");
    }
  }
}

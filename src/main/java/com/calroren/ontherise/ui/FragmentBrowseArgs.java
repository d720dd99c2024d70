/*
 * Carries the single required destinationUrl navigation argument and converts it between Bundle,
 * SavedStateHandle and a typed getter. The value is kept in an untyped HashMap keyed by the
 * argument name. fromBundle and fromSavedStateHandle throw IllegalArgumentException when the key
 * is absent, while toBundle and toSavedStateHandle write the key only when it is present. The
 * nested Builder starts from another instance's map or from a URL. Its build method passes the map
 * to the private constructor, which copies it.
 */
package com.calroren.ontherise.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FragmentBrowseArgs implements NavArgs {
  /**
   * This is a raw HashMap keyed by argument name. Values are cast back to String on read, so
   * destinationUrl must map only to a String or null.
   */
  private final HashMap arguments = new HashMap();

  private FragmentBrowseArgs() {
  }

  private FragmentBrowseArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentBrowseArgs fromBundle(@NonNull Bundle bundle) {
    FragmentBrowseArgs __result = new FragmentBrowseArgs();
    // The Bundle's class loader is set to this class's loader before any value is read from it.
    bundle.setClassLoader(FragmentBrowseArgs.class.getClassLoader());
    // Only the key's presence is checked here. A key mapped to null is accepted and stored as
    // null.
    if (bundle.containsKey("destinationUrl")) {
      String destinationUrl;
      destinationUrl = bundle.getString("destinationUrl");
      __result.arguments.put("destinationUrl", destinationUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"destinationUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentBrowseArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FragmentBrowseArgs __result = new FragmentBrowseArgs();
    if (savedStateHandle.contains("destinationUrl")) {
      String destinationUrl;
      destinationUrl = savedStateHandle.get("destinationUrl");
      __result.arguments.put("destinationUrl", destinationUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"destinationUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getDestinationUrl() {
    return (String) arguments.get("destinationUrl");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only when present, so an instance without it produces an empty Bundle,
    // which fromBundle would then reject.
    if (arguments.containsKey("destinationUrl")) {
      String destinationUrl = (String) arguments.get("destinationUrl");
      __result.putString("destinationUrl", destinationUrl);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("destinationUrl")) {
      String destinationUrl = (String) arguments.get("destinationUrl");
      __result.set("destinationUrl", destinationUrl);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FragmentBrowseArgs that = (FragmentBrowseArgs) object;
    // Presence is compared first. An instance without the key therefore differs from one whose key
    // maps to null, even though both getters return null.
    if (arguments.containsKey("destinationUrl") != that.arguments.containsKey("destinationUrl")) {
      return false;
    }
    if (getDestinationUrl() != null ? !getDestinationUrl().equals(that.getDestinationUrl()) : that.getDestinationUrl() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For a null URL the result is 31 * 1 + 0 = 31, the same as when the key is absent. equals
    // still tells those two apart, and equal objects always get equal hashes.
    result = 31 * result + (getDestinationUrl() != null ? getDestinationUrl().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FragmentBrowseArgs{"
        + "destinationUrl=" + getDestinationUrl()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull FragmentBrowseArgs original) {
      // The map is copied, so changes made through the Builder leave the original args unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String destinationUrl) {
      this.arguments.put("destinationUrl", destinationUrl);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public FragmentBrowseArgs build() {
      // The private constructor copies the map again, so the Builder can keep being changed and
      // reused after build without affecting the built args.
      FragmentBrowseArgs result = new FragmentBrowseArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setDestinationUrl(@NonNull String destinationUrl) {
      // Returns this so that setter calls can be chained before build.
      this.arguments.put("destinationUrl", destinationUrl);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getDestinationUrl() {
      return (String) arguments.get("destinationUrl");
    }
  }
}

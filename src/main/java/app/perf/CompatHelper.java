/*
 * Gathers many small adapters in one class, and the int kind fixed at construction picks the
 * variant returned by createLoader, get and resolveVersionStatus, while the other instance methods
 * act the same for every kind. Four methods form a set around ParcelFileDescriptor: getStreamClass
 * names the type, openFileDescriptor opens one read-only, setRetrieverSource hands one to a
 * MediaMetadataRetriever, and closeFileDescriptor closes it. The static helpers need no instance:
 * index checks, app category filtering, a cached database wrapper, lifecycle fragment setup and a
 * reflective write to a view's flags. The static viewFlagsField and viewFlagsFetched cache one
 * reflective lookup for all instances, and Logger's constructor fills sharedInstance.
 */
package app.perf;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import appinfo.StaticHelpers;

import bitmap.BitmapCallback;
import bitmap.ByteArrayResource;
import bitmap.DecodeListener;

import bitmappool.BitmapCache;

import com.google.firebase.components.ComponentRegistrar;
import com.obvario.gamebatterysaver.R;

import components.ComponentSpec;
import components.RegistrarProcessor;

import db.DatabaseWrapper;

import decoder.GifDataDecoder;

import engine.LoadedResource;

import executor.ThrowableHandler;

import factory.ObjectFactory;

import gif.GifImage;

import holders.NamedComponentFactory;
import holders.RefHolder;

import app.provider.Supplier;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import loader.AssetLoader;
import loader.ConvertingLoader;
import loader.DataLoader;
import loader.FileOpener;
import loader.ImageUrl;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.UrlLoader;

import media.RetrieverInitializer;

import options.LoadOptions;

import org.json.JSONException;
import org.json.JSONObject;

import selection.ModuleSelection;

import session.SessionSettings;

import settings.AppSettings;
import settings.FeatureFlags;
import settings.SettingsData;

import slices.ArraySlice;

import support.ModulePolicy;
import support.ModuleVersions;

import transcode.Transcoder;

import transform.SettingsParser;

import transport.StoreConfig;

public class CompatHelper implements Preference.SummaryProvider, ThrowableHandler, LoaderFactory, FileOpener, BitmapCallback, DecodeListener, RetrieverInitializer, Transcoder, ObjectFactory, Supplier, ModulePolicy, SettingsParser, RegistrarProcessor {

  // Selects which variant the switching methods below take.
  public final int kind;

  /**
   * Logger's constructor sets this lazily, with kind 0, while holding the CompatHelper class lock.
   */
  public static CompatHelper sharedInstance;

  public static CompatHelper fallbackInstance;

  public CompatHelper(int kind) {
    this.kind = kind;
  }

  /**
   * Valid element indices run from 0 to size - 1; with size 3, index 3 throws, and with size 0
   * every index throws.
   */
  public static void checkElementIndex(int index, int size) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
    }
  }

  /**
   * Unlike checkElementIndex, this lets index == size pass, as for an insertion point; with size
   * 3, index 3 passes and 4 throws.
   */
  public static void checkPositionIndex(int index, int size) {
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
    }
  }

  public TransformationMethod passThroughTransformation(TransformationMethod transformation) {
    return transformation;
  }

  /**
   * Names the stream type used by openFileDescriptor, closeFileDescriptor and setRetrieverSource,
   * which all work with ParcelFileDescriptor.
   */
  @Override
  public Class getStreamClass() {
    return ParcelFileDescriptor.class;
  }

  @Override
  public LoadedResource readBytes(LoadedResource resource, LoadOptions options) {
    // resource.get() must be a GifImage whose decoder is a GifDataDecoder, or this throws
    // ClassCastException.
    ByteBuffer byteBuffer = ((GifDataDecoder) ((GifImage) resource.get()).state.frames.decoder).data.asReadOnlyBuffer();
    ArraySlice byteWrapperOrNull;
    if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
      byteWrapperOrNull = new ArraySlice(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
    } else {
      byteWrapperOrNull = null;
    }
    byte[] byteArray = null;
    if (byteWrapperOrNull == null || byteWrapperOrNull.offset != 0 || byteWrapperOrNull.limit != byteWrapperOrNull.array.length) {
      // Copies every byte up to the limit into a new array; position is reset to 0 on this
      // separate view, so the source buffer's position is left alone, and a limit of 100 gives a
      // 100-byte array.
      ByteBuffer buffer = byteBuffer.asReadOnlyBuffer();
      byteArray = new byte[buffer.limit()];
      ((Buffer) buffer).position(0);
      buffer.get(byteArray);
    } else {
      byteArray = byteBuffer.array();
    }
    return new ByteArrayResource(byteArray);
  }

  @Override
  public SettingsData parseSettings(CompatHelper timeProvider, JSONObject settingsJson) throws JSONException {
    long expiresAtMillis;
    settingsJson.optInt("settings_version", 0);
    int cacheDuration = settingsJson.optInt("cache_duration", 3600);

    // getJSONObject and getString throw JSONException when a key is missing, so the app, session
    // and features objects and these four strings are required, while the opt calls fall back to
    // their defaults.
    JSONObject appSettingsJson = settingsJson.getJSONObject("app");
    appSettingsJson.getString("status");
    appSettingsJson.getString("url");
    appSettingsJson.getString("reports_url");
    appSettingsJson.getString("ndk_reports_url");
    appSettingsJson.optBoolean("update_required", false);
    AppSettings appSettings = new AppSettings(0);

    JSONObject sessionSettingsJson = settingsJson.getJSONObject("session");
    // When absent, max_custom_exception_events defaults to 8 and, below, collect_reports defaults
    // to true.
    SessionSettings sessionSettingsData = new SessionSettings(sessionSettingsJson.optInt("max_custom_exception_events", 8));

    JSONObject featuresJson = settingsJson.getJSONObject("features");
    FeatureFlags featuresData = new FeatureFlags(featuresJson.optBoolean("collect_reports", true));

    // An explicit expires_at is used as given; otherwise the expiry comes from cache_duration,
    // which is counted in seconds.
    if (settingsJson.has("expires_at")) {
      expiresAtMillis = settingsJson.optLong("expires_at");
    } else {
      // getClass throws NullPointerException if timeProvider is null and has no other effect.
      timeProvider.getClass();
      // Widened to long before multiplying, so large durations cannot overflow int.
      // The result is in epoch milliseconds. The default of 3600 gives now + 3,600,000.
      expiresAtMillis = cacheDuration * 1000L + System.currentTimeMillis();
    }

    return new SettingsData(expiresAtMillis, appSettings, sessionSettingsData, featuresData);
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, BitmapCache target) {
  }

  public InputFilter[] passThroughFilters(InputFilter[] filters) {
    return filters;
  }

  public void setViewFlags(View view, int flags) {
    // The reflective lookup runs at most once across all instances, because viewFlagsFetched is
    // set even after NoSuchFieldException, and that leaves viewFlagsField null so later calls
    // write nothing.
    if (!viewFlagsFetched) {
      try {
        viewFlagsField = View.class.getDeclaredField("mViewFlags");
        viewFlagsField.setAccessible(true);
      } catch (NoSuchFieldException e) {
        Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
      }
      viewFlagsFetched = true;
    }

    if (viewFlagsField != null) {
      try {
        int oldFlags = viewFlagsField.getInt(view);
        // Clears the bits in mask 0xC, then ORs in flags; for example, old 0x5 with flags 0x8
        // gives 0x1 | 0x8 = 0x9, and bits of flags outside the mask are ORed in as well.
        viewFlagsField.setInt(view, (oldFlags & ~0xC) | flags);
      } catch (IllegalAccessException ignored) {
      }
    }
  }

  public static boolean viewFlagsFetched;

  public static Field viewFlagsField;

  @Override
  public CharSequence provideSummary(Preference preference) {
    // The cast throws ClassCastException for other Preference types, and getClass throws
    // NullPointerException for a null preference.
    EditTextPreference editTextPreference = (EditTextPreference) preference;
    editTextPreference.getClass();
    // Shows the current text, or the not_set string when the text is null or empty.
    if (!TextUtils.isEmpty(editTextPreference.getText())) {
      return
          editTextPreference.getText();
    }
    return
        editTextPreference.getContext().getString(
                R.string.not_set);
  }

  public boolean isEnabled() {
    return false;
  }

  @Override
  public void logUncaughtException(Throwable t) {
    // Logs only when the GlideExecutor tag is loggable at ERROR; otherwise the throwable is
    // dropped.
    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
      Log.e("GlideExecutor", "Request threw uncaught throwable", t);
    }
  }

  @Override
  public void reset() {
  }

  public void setActive(boolean hasFocus) {
  }

  @Override
  public DataLoader createLoader(LoaderRegistry registry) {
    // kind 21 gives a ConvertingLoader holding this helper through RefHolder(19, this), kind 23
    // gives an AssetLoader over the registry's Uri to AssetFileDescriptor loader, and every other
    // kind gives a UrlLoader over its ImageUrl to InputStream loader.
    switch (kind) {
      case 21:
        return new ConvertingLoader(0, new RefHolder(19, this));
      case 23:
        return new AssetLoader(registry.build(Uri.class, AssetFileDescriptor.class), 0);
      default:
        return new UrlLoader(registry.build(ImageUrl.class, InputStream.class));
    }
  }

  public InputConnection passThroughInputConnection(InputConnection target, EditorInfo outAttrs) {
    return target;
  }

  public KeyListener passThroughKeyListener(KeyListener listener) {
    return listener;
  }

  @Override
  public Object newList() {
    // Returns a new empty ArrayList on each call rather than a shared one.
    return new ArrayList();
  }

  public void setAnimationsEnabled(boolean enabled) {
  }

  @Override
  public void setRetrieverSource(MediaMetadataRetriever retriever, Object source) {
    // source must be a ParcelFileDescriptor such as openFileDescriptor returns; any other type
    // throws ClassCastException.
    retriever.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
  }

  @Override
  public Object openFileDescriptor(File file) throws FileNotFoundException {
    // Opens the file read-only and throws FileNotFoundException if it cannot be opened; callers
    // release the descriptor through closeFileDescriptor.
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public void closeFileDescriptor(Object o) throws IOException {
    ((ParcelFileDescriptor) o).close();
  }

  public static boolean matchesCategory(ApplicationInfo applicationInfo, int category) {
    // Non-system apps and updated system apps pass the filter, and system apps never updated are
    // always rejected; CATEGORY_UNDEFINED accepts any app that passes, while other categories also
    // need an exact match, so a non-system CATEGORY_GAME app matches CATEGORY_GAME but not
    // CATEGORY_AUDIO.
    if (category == ApplicationInfo.CATEGORY_UNDEFINED) {
      if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
        return true;
      }

      if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
        return true;
      } else {
        return false;
      }
    } else {
      if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
        return applicationInfo.category == category;
      } else {
        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
          return applicationInfo.category == category;
        } else {
          return false;
        }
      }
    }
  }

  public static DatabaseWrapper getOrCreateConnection(RefHolder refHolder, SQLiteDatabase sqLiteDatabase) {
    StaticHelpers.checkParameter("refHolder", refHolder);
    StaticHelpers.checkParameter("sqLiteDatabase", sqLiteDatabase);
    // refHolder.value works as a one-entry cache: the wrapper is reused while it wraps an equal
    // database, a different database replaces it, and a non-null value of another type throws
    // ClassCastException.
    DatabaseWrapper wrapper = (DatabaseWrapper) refHolder.value;
    if (wrapper == null || !StaticHelpers.areEqual(wrapper.database, sqLiteDatabase)) {
      wrapper = new DatabaseWrapper(sqLiteDatabase);
      refHolder.value = wrapper;
    }
    return wrapper;
  }

  @Override
  public List processComponents(ComponentRegistrar componentRegistrar) {
    List<ComponentSpec> components = componentRegistrar.getComponents();
    List componentTransformed = new ArrayList<ComponentSpec>();

    // Keeps order and count; unnamed components pass through unchanged, while each named one is
    // rebuilt with the same fields except its factory, which becomes a NamedComponentFactory built
    // from the original component and its name.
    for (ComponentSpec component : components) {
      String componentName = component.name;
      if (componentName != null) {
        NamedComponentFactory componentWrapper = new NamedComponentFactory(
                1,
                component,
                componentName);

        component = new ComponentSpec(
            componentName,
                component.interfaces,
                component.dependencies,
                component.instantiation,
                component.type,
                componentWrapper,
                component.events);
      }
      componentTransformed.add(component);
    }

    return componentTransformed;
  }

  public static void dispatchLifecycleEvent(Activity activity, Lifecycle.Event event) {
    StaticHelpers.checkParameter("activity", activity);
    StaticHelpers.checkParameter("event", event);
    // This is a no-op unless the activity is a LifecycleOwner whose lifecycle is a LifecycleRegistry.
    if (activity instanceof LifecycleOwner) {
      Object lifecycle = ((LifecycleOwner) activity).getLifecycle();
      if (lifecycle instanceof LifecycleRegistry) {
        ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
      }
    }
  }

  public static void attachLifecycleFragment(Activity activity) {
    StaticHelpers.checkParameter("activity", activity);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // ReportFragment.LifecycleCallbacks is package-private: injectIfNeededIn registers it and adds
      // the report fragment, which the tag check below then finds.
      ReportFragment.injectIfNeededIn(activity);
    }
    FragmentManager manager = activity.getFragmentManager();
    // The tag check stops repeat calls from adding a second fragment, and
    // executePendingTransactions runs the add now, so a call made right after this one already
    // finds the tag.
    if (manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
      manager.beginTransaction().add(new ReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
      manager.executePendingTransactions();
    }
  }

  @Override
  public Object get() {
    // kind 1 returns a fixed string; any other kind returns a new StoreConfig(1) on every call.
    switch (kind) {
      case 1:
        return "com.google.android.datatransport.events";
      default:
        return new StoreConfig(1);
    }
  }

  @Override
  public ModuleSelection resolveVersionStatus(Context context, String moduleId, ModuleVersions versions) {
    int localVersion;
    int remoteVersion;
    // selection is 1 when the remote version is chosen and -1 for the local one, and a version of
    // 0 is never chosen in any branch.
    switch (this.kind) {
      case 3:
        {
          ModuleSelection version = new ModuleSelection();
          // Remote wins whenever it is nonzero, and then local is not queried and localVersion
          // stays unset; if both are 0, selection stays as constructed.
          int remoteVersion1 = versions.getRemoteVersion(context, moduleId, true);
          version.remoteVersion = remoteVersion1;
          if (remoteVersion1 != 0) {
            version.selection = 1;
          } else {
            int localVersion2 = versions.getLocalVersion(context, moduleId);
            version.localVersion = localVersion2;
            if (localVersion2 != 0) {
              version.selection = -1;
            }
          }
          return version;
        }
      case 4:
        {
          ModuleSelection version = new ModuleSelection();
          // Queries both versions and lets local win ties, so local 5 and remote 5 gives -1 while
          // local 0 and remote 0 gives 0.
          version.localVersion = versions.getLocalVersion(context, moduleId);
          remoteVersion = versions.getRemoteVersion(context, moduleId, true);
          version.remoteVersion = remoteVersion;
          localVersion = version.localVersion;
          if (localVersion == 0 && remoteVersion == 0) {
            version.selection = 0;
          } else if (localVersion >= remoteVersion) {
            version.selection = -1;
          } else {
            version.selection = 1;
          }
          return version;
        }
      default:
        {
          ModuleSelection version = new ModuleSelection();
          localVersion = versions.getLocalVersion(context, moduleId);
          version.localVersion = localVersion;
          // The remote lookup's third argument is true only when there is no local version; ties
          // go to remote, so local 5 and remote 5 gives 1, and local 6 and remote 5 gives -1.
          remoteVersion = versions.getRemoteVersion(context, moduleId, localVersion == 0);
          version.remoteVersion = remoteVersion;
          localVersion = version.localVersion;
          if (localVersion == 0 && remoteVersion == 0) {
            version.selection = 0;
          } else if (remoteVersion >= localVersion) {
            version.selection = 1;
          } else {
            version.selection = -1;
          }
          return version;
        }
    }
  }
}

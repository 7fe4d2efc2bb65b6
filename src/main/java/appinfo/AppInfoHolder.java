package appinfo;

public final class AppInfoHolder {
   public final AppInfo info = new AppInfo();

   /**
    * Copies every field but isSystem, which comes from the argument; icon refers to the same
    * Drawable as source.
    */
   public AppInfoHolder(AppInfo source, boolean isSystem) {
      AppInfo target = this.info;
      target.icon = source.icon;
      target.label = source.label;
      target.packageName = source.packageName;
      target.isSystem = isSystem;
      target.priority = source.priority;
   }

   public AppInfoHolder(String label, boolean isSystem) {
      AppInfo target = this.info;
      target.icon = null;
      target.label = label;
      target.packageName = null;
      target.isSystem = isSystem;
      target.priority = 0;
   }
}

package appinfo;

public final class AppInfoHolder {
   public final AppInfo info = new AppInfo();

   /**
    * Copies every field but checked, which comes from the argument; icon refers to the same
    * Drawable as source.
    */
   public AppInfoHolder(AppInfo source, boolean checked) {
      AppInfo target = this.info;
      target.icon = source.icon;
      target.label = source.label;
      target.packageName = source.packageName;
      target.checked = checked;
      target.category = source.category;
   }

   public AppInfoHolder(String label, boolean checked) {
      AppInfo target = this.info;
      target.icon = null;
      target.label = label;
      target.packageName = null;
      target.checked = checked;
      target.category = 0;
   }
}

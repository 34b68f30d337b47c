/*
 * Plain data holder that stores a title, package name, integer kind and enabled flag, all set at
 * once by its constructor.
 */
package app.model;

public class AppEntry  {
    public String title;
    public String packageName;
    public int    kind;
    public boolean enabled;

    public AppEntry(String title,String packageName,int kind,boolean enabled) {
        this.title=title;
        this.packageName=packageName;
        this.kind=kind;
        this.enabled=enabled;
    }
}

/*
 * Holds a nullable id plus a name and a version, both Strings. The version is kept as text, so any
 * ordering or comparison of versions is left to callers.
 */
package cn.fenlanix.hw04.entity.db;

public class FileList {
    private Long id;
    private String name;
    private String version;

    public FileList() {
    }

    public FileList(Long id, String name, String version) {
        this.id = id;
        this.name = name;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

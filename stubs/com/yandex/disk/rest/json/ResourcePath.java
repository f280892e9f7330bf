// Stand-in for the Yandex Disk REST library (not served by any registry): the path of a disk entry.
package com.yandex.disk.rest.json;

public class ResourcePath {
    private final String path;

    public ResourcePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

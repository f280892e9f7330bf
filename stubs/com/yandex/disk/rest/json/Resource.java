// Stand-in for the Yandex Disk REST library (not served by any registry): one file entry of a disk folder.
package com.yandex.disk.rest.json;

public class Resource {
    private final String name;
    private final ResourcePath path;
    private final long size;

    public Resource(String name, String path, long size) {
        this.name = name;
        this.path = new ResourcePath(path);
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public ResourcePath getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}

// Stand-in for the IntelliJ Platform's VirtualFile (com.intellij.openapi.vfs), which is not served; called members only.
package com.intellij.openapi.vfs;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * The host's view of a file or folder on disk. It remembers what it last saw (path and time of
 * last change of each file); refresh looks at the disk again and reports what was added, changed
 * or deleted since.
 */
public class VirtualFile {
    private final File file;
    private Map<String, Long> seen;

    public VirtualFile(File file) {
        this.file = file;
        this.seen = scan(true);
    }

    /**
     * @param asynchronous ignored here: the refresh always runs before returning
     * @param recursive whether to look into sub-folders
     */
    public void refresh(boolean asynchronous, boolean recursive) {
        Map<String, Long> now = scan(recursive);
        for (Map.Entry<String, Long> e : now.entrySet()) {
            Long before = seen.get(e.getKey());
            if (before == null) {
                System.out.println("VFS: added " + e.getKey());
            } else if (!before.equals(e.getValue())) {
                System.out.println("VFS: changed " + e.getKey());
            }
        }
        for (String path : seen.keySet()) {
            if (!now.containsKey(path) && (recursive || path.indexOf(File.separatorChar) < 0)) {
                System.out.println("VFS: deleted " + path);
            }
        }
        seen = now;
    }

    private Map<String, Long> scan(boolean recursive) {
        Map<String, Long> found = new TreeMap<String, Long>();
        scan(file, "", recursive, found);
        return found;
    }

    private static void scan(File dir, String prefix, boolean recursive, Map<String, Long> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String path = prefix + child.getName();
            if (child.isDirectory()) {
                if (recursive) {
                    scan(child, path + File.separator, true, found);
                }
            } else {
                found.put(path, child.lastModified());
            }
        }
    }
}

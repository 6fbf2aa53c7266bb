// Stand-in for Minecraft's ResourceManager (class_3300): the server's data, read from the classpath's data/ folder.
package net.minecraft;

import java.net.URL;
import java.util.Optional;

public class class_3300 {
    public Optional<class_3298> method_14486(class_2960 id) {
        URL url = class_3300.class.getClassLoader().getResource("data/" + id.getNamespace() + "/" + id.getPath());
        return Optional.ofNullable(url).map(class_3298::new);
    }
}

// Stand-in for Fabric Loader (Knot): a Java agent that boots Mixin and passes the application's classes through Mixin's transformer.
package net.fabricmc.loader.standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.spongepowered.asm.launch.MixinBootstrap;

public final class MixinAgent {
    /** Names (dotted) of the classes that went through the transformer: Mixin asks whether a target is already loaded. */
    static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
            "com/google/", "org/slf4j/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/",
            "net/fabricmc/loader/standin/"};

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) {
        MixinBootstrap.init();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader != ClassLoader.getSystemClassLoader() || name == null || redefined != null || BUSY.get()) return null;
                for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
                String dotted = name.replace('/', '.');
                BUSY.set(true);
                try {
                    byte[] out = StandInMixinService.transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM would swallow it and load the class untransformed: say so loudly.
                    System.err.println("Mixin failed to transform " + dotted);
                    t.printStackTrace();
                    return null;
                } finally {
                    BUSY.set(false);
                    LOADED.add(dotted);
                }
            }
        });
    }
}

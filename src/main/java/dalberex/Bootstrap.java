/*
 * Starts the product through a class loader built by LibraryLoader, then calls
 * dalberex.ProductResources.main through that loader. On Windows, when javax.comm.CommPort cannot
 * already be found, the loader is also asked to cover comm.jar and win32com.dll under the comm
 * library directory. In that case the serial driver is loaded and initialised reflectively before
 * the product starts. A missing display during startup ends the program with a short message and
 * exit status 1; other failures are rethrown wrapped.
 */
package dalberex;

import shared.base.core.util.ClassChecker;
import shared.base.core.util.LibraryLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** This is the main class that loads the Communications library
 * before starting the application
 */
class Bootstrap {

   /** Program entry point. */
   public static void main(String[] args) {
       ClassLoader loader;
       // Set options if this program requires the use of a Comms API.
       final String commsPrefix = "xresource/lib/comm";
       String productDir = commsPrefix;
       List<String> checkJars = new ArrayList<String>();
       List<String> checkPatterns = new ArrayList<String>();
       // The extra jar and native library are requested only on Windows, and only when the comms
       // classes are not already visible; otherwise both lists stay empty.
       final boolean needsCommsApi = ((System.getProperty("os.name")).contains("Windows")
               && (!ClassChecker.isClassAvailable("javax.comm.CommPort")));

       if (needsCommsApi) {
           checkJars.add("comm.jar");
           checkPatterns.add("win32com.dll");
       }
       // The same prefix serves as both the jar location and the product directory, and the loader
       // is built even with empty lists, since the product's main class is loaded through it.
       loader = LibraryLoader.createClassLoader(commsPrefix, checkJars, productDir, checkPatterns);
       if (needsCommsApi) {
            try {
                final Method initMethod;
                final Class driverClass;

                // The driver is loaded through the new loader so that it can come from comm.jar;
                // any failure here stops startup.
                driverClass = loader.loadClass("com.sun.comm.Win32Driver");
                Object obj = driverClass.newInstance();
                initMethod = driverClass.getMethod("initialize");
                initMethod.invoke(obj);
            } catch (Exception e1) {
                throw new RuntimeException("Can't load Communications API", e1);
            }
        }
        final String mainClassName = "dalberex.ProductResources";
        try {
            final Method mainMethod;
            final Class mainClass;

            mainClass = loader.loadClass(mainClassName);
            // Looking up main by the class of the argument array, and passing args as one element
            // of an Object array, keeps invoke from spreading the strings into separate arguments.
            mainMethod = mainClass.getMethod("main", new Class[]{args.getClass()});
            mainMethod.invoke(null, new Object[]{args});
        } catch (Exception e1) {
            Throwable cause;
            // Method.invoke wraps whatever main throws, so the real failure is the cause; an
            // InternalError mentioning the DISPLAY variable is printed without a stack trace.
            cause = e1.getCause();
            if ((cause instanceof java.lang.InternalError) && cause.getMessage().contains("DISPLAY variable")) {
                System.err.println(cause.getMessage());
                System.exit(1);
            }
            throw new RuntimeException("Can't call " + mainClassName + ".main", e1);
       }
   }
}

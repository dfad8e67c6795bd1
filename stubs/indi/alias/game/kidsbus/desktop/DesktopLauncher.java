/*
 * Stand-in for the phone: starts the game in a desktop window with libGDX's LWJGL3 backend. Its
 * request handler plays the phone's side of IActivityRequestHandler with no ads: isAdOpen() is
 * false, splashFinished() is true, esc() closes the window, and every other request is logged.
 * Run it with src/main/assets as the working directory.
 */
package indi.alias.game.kidsbus.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import indi.alias.game.kidsbus.Define;
import indi.alias.game.kidsbus.IActivityRequestHandler;
import indi.alias.game.kidsbus.MainApplication;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Kids Bus");
        config.setWindowedMode(Define.BASE_WIDTH, Define.BASE_HEIGHT);
        new Lwjgl3Application(new MainApplication(handler()), config);
    }

    static IActivityRequestHandler handler() {
        return (IActivityRequestHandler) Proxy.newProxyInstance(DesktopLauncher.class.getClassLoader(),
                new Class<?>[]{IActivityRequestHandler.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "splashFinished":
                            return true;
                        case "esc":
                            Gdx.app.exit();
                            return null;
                        case "toString":
                            return "desktop handler";
                        default:
                            System.out.println("handler " + method.getName()
                                    + (args == null ? "()" : Arrays.toString(args)));
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type == String.class ? "" : null;
                });
    }
}

/*
 * Stand-in for Thingle (the Thinlet-based GUI for Slick), which no registry serves: a small
 * replacement written from this project's calls, with only the members the game uses.
 */
package org.newdawn.slick.thingle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a widget action such as saveEnt or changeState('GAME') as the public method of that name
 * on the page's handler, with the quoted arguments as Strings. What the method throws is printed
 * and the page goes on.
 */
public class LegacyMethodInvoker {

	private static final Pattern QUOTED = Pattern.compile("'([^']*)'");

	public void invoke(Object handler, String action) {
		int open = action.indexOf('(');
		String name = (open < 0 ? action : action.substring(0, open)).trim();
		ArrayList<String> args = new ArrayList<String>();
		Matcher matcher = QUOTED.matcher(open < 0 ? "" : action.substring(open));
		while (matcher.find()) {
			args.add(matcher.group(1));
		}
		try {
			for (Method method : handler.getClass().getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.size()
						&& (args.isEmpty() || method.getParameterTypes()[0] == String.class)) {
					method.invoke(handler, args.toArray());
					return;
				}
			}
			throw new NoSuchMethodException(handler.getClass().getName() + "." + action);
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}
}

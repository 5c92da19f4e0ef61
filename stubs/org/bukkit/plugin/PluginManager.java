// Stand-in for the Bukkit server API: hands the stand-in Server's events to the listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Method> methods = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin){
		for(Method method : listener.getClass().getMethods()){
			if(method.isAnnotationPresent(EventHandler.class)){
				listeners.add(listener);
				methods.add(method);
			}
		}
	}
	public void clearListeners(){
		listeners.clear();
		methods.clear();
	}
	public void callEvent(Object event) throws ReflectiveOperationException{
		for(int i = 0; i < methods.size(); i++){
			if(methods.get(i).getParameterTypes()[0].isInstance(event)){
				methods.get(i).invoke(listeners.get(i), event);
			}
		}
	}
}

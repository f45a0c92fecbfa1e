/*
 * Loads camera providers from a classpath list on first use, sends each connect URL to the
 * provider named by the URL's name-channel part, runs discovery across chosen providers and starts
 * SmartLink broadcasts. One shared instance comes from a holder class. getSupported loads under
 * the instance lock, and connect triggers that load while the name map is still null.
 */
package org.brabevio.smartcamera;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brabevio.smartcamera.support.CameraUrl;
import org.brabevio.smartlink.SmartLinkBroadcaster;

public class SmartCamera {

	private List<CameraProvider> providers = null;
	/**
	 * Assigned only once fully built, so connect, which reads it without locking, sees either null
	 * or a complete map.
	 */
	private volatile Map<String, CameraProvider> providersByName = null;

	protected SmartCamera() {
	}

	/**
	 * Each line not starting with '#' is 'name, description, class', and extra fields are ignored;
	 * blank or short lines are skipped. A class that is missing, lacks a (String, String)
	 * constructor or fails to construct is printed and skipped.
	 */
	protected void loadProviders() throws IOException {
		providers = new ArrayList<CameraProvider>();
		InputStream is = SmartCamera.class.getResourceAsStream("CameraProvider.list");
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split(",");
				if (parts.length < 3) {
					continue;
				}
				String name = parts[0].trim();
				String desc = parts[1].trim();
				String clazz = parts[2].trim();
				try {
					Constructor<?> ctor = Class.forName(clazz).getDeclaredConstructor(
							new Class[] { String.class, String.class });
					if (ctor != null) {
						ctor.setAccessible(true);
						CameraProvider provider = (CameraProvider) ctor
								.newInstance(new Object[] { name, desc });
						if (provider != null) {
							providers.add(provider);
						}
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} finally {
			reader.close();
		}
		Map<String, CameraProvider> byName = new HashMap<String, CameraProvider>();
		for (CameraProvider provider : providers) {
			// Duplicate names stay in the list, but the later entry wins in the map that connect
			// uses.
			byName.put(provider.getName(), provider);
		}
		providersByName = byName;
	}

	public Camera connect(String url) {
		if (providersByName == null) getSupported();
		CameraUrl parsed = CameraUrl.parse(url);
		if (parsed != null) {
			CameraProvider provider = providersByName.get(parsed.getNameAndChannel());
			if (provider != null) {
				return provider.connect(url);
			}
		}
		return null;
	}

	/**
	 * Calls the given providers in list order with one consumer and timeout; it starts no threads
	 * itself.
	 */
	public void discover(List<CameraProvider> providers, CameraDiscoveryConsumer consumer,
			int timeout) {
		for (CameraProvider provider : providers) {
			provider.discover(consumer, timeout);
		}
	}

	/**
	 * Returns a copy of the cache; if loading throws IOException, both caches become empty and
	 * loading is not retried.
	 */
	public synchronized List<CameraProvider> getSupported() {
		if (providers == null) {
			try {
				loadProviders();
			} catch (IOException e) {
				e.printStackTrace();
				providers = new ArrayList<CameraProvider>();
				providersByName = new HashMap<String, CameraProvider>();
			}
		}
		List<CameraProvider> ret = new ArrayList<CameraProvider>();
		ret.addAll(providers);
		return ret;
	}

	public void smartlink(String ssid, String password, int durationSeconds) {
		SmartLinkBroadcaster.broadcast(ssid, password, durationSeconds);
	}

	public static synchronized SmartCamera getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {

		private static SmartCamera instance = new SmartCamera();

	}

}

package com.eldarel.services;

import android.app.Service;
import android.os.Binder;

/**
 * Binder handed to clients bound in the same process, so they can reach the service itself.
 */
public class ServiceBinder extends Binder {

	private final Service service;

	public ServiceBinder(Service service) {
		this.service = service;
	}

	public Service getService() {
		return service;
	}
}

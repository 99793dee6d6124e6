package cn.brirovo.rootangel;

import java.util.function.BooleanSupplier;

import cn.brirovo.rootangel.host.Host;

/** Settles the host again while the awaited state is not there yet, for slow machines. */
public final class Settle {
	public static void until(Host host, BooleanSupplier done) {
		for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
			host.settle(10000);
		}
	}
}

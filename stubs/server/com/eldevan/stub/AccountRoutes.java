/*
 * Part of the server stand-in (see StubServer): the routes of accounts, sessions, binding,
 * billing and messages.
 */
package com.eldevan.stub;

class AccountRoutes {
	static void register(StubServer server) {
	}
}

// Stand-in for the OpenFeint SDK's logged-in user (never created: nobody logs in).
package com.openfeint.api.resource;

public class CurrentUser extends User {
}

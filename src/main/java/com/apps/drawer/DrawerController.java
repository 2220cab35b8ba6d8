package com.apps.drawer;

/**
 * MainActivity's drawer controller field (always null: MainActivity drives the drawer itself).
 */
public class DrawerController {
}

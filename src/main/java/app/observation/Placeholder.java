/*
 * Empty package-private class with no members.
 */
package app.observation;

class Placeholder { }

/*
 * The lifecycle states an Entity can take, Created or Archived.
 */
package data.model;

public enum EntityState {
    Created, Archived
}

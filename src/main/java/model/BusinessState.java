package model;

/**
 * The business a live room is watched for, handed to the timed live room as JSON in its
 * "businessState" extra; the room reads nothing of it yet.
 */
public class BusinessState {
}

/**
 * Constructed at the start of each game, it brings back the saved progress and top scores, so the
 * level menu unlocks the levels reached before a restart.
 */
public final class GameInit {
  GameInit() {
    // With no saved record, the level and scores stay as they were.
    ScoreStore.load(ScoreStore.recordName, ScoreStore.scores);
  }
}

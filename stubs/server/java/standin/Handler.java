package standin;

/** Answers the requests of one route. */
public interface Handler {
    Reply handle(Request r) throws Exception;
}

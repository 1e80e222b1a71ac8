/*
 * Converts moves between JSON and their concrete classes, because the declared GameMove type gives
 * Gson no way to pick a subclass. Reading picks the class from the keys the object has, and
 * writing picks it by instanceof. Either way the concrete class is passed on to Gson, so the value
 * is handled by that class's adapter rather than coming back here.
 */
package app.bridge;

import java.lang.reflect.Type;

import app.cards.GsonConfig;
import gamemoves.BidMove;
import gamemoves.FinishHandEarlyMove;
import gamemoves.RevealTrumpMove;
import moves.CardsMove;
import moves.ClaimMove;
import moves.GameMove;
import moves.MoveKind;
import moves.PassMove;
import moves.PlayCardMove;
import moves.VoteMove;
import moves.WaitMove;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

// serializes and deserializes moves by their concrete type
public class MoveAdapter
        extends GsonConfig.FlexibleAdapter
{

    @Override
    public Object deserialize(JsonElement inValue,
                              Type typeOfT,
                              JsonDeserializationContext context)
    {
        GameMove target;

        // Keys are checked in a fixed order, so an object that has both bid and c is read as a
        // BidMove. A non-object element makes getAsJsonObject throw.
        JsonObject source = inValue.getAsJsonObject();
        if (source.has("bid"))
        {
            // Bid was selected
            target = GsonProvider.gson.fromJson(source, BidMove.class);
        }
        else if (source.has("moveType"))
        {
            // Only finishHandEarly and revealTrump are accepted; any other moveType throws
            // IllegalArgumentException.
            switch (source.get("moveType").getAsString())
            {
            case "finishHandEarly":
                target = GsonProvider.gson.fromJson(source, FinishHandEarlyMove.class);
                break;
            case "revealTrump":
                target = GsonProvider.gson.fromJson(source, RevealTrumpMove.class);
                break;
            default:
                throw new IllegalArgumentException();
            }
        }
        else
        {
            JsonObject attempt = inValue.getAsJsonObject();
            if (attempt.has("c"))
            {
                // this is a card move so automatically use that
                target = context.deserialize(inValue, PlayCardMove.class);
            }
            else if (attempt.has("vote"))
            {
                target = context.deserialize(inValue, VoteMove.class);
            }
            else if (attempt.has("claim"))
            {
                target = context.deserialize(inValue, ClaimMove.class);
            }
            else if (attempt.has("undo"))
            {
                target = context.deserialize(inValue, MoveKind.class);
            }
            else if (attempt.has("pass"))
            {
                target = context.deserialize(inValue, PassMove.class);
            }
            else if (attempt.has("cards"))
            {
                target = context.deserialize(inValue, CardsMove.class);
            }
            else
            {
                // not a known move type, so deserialize as a plain move
                target = context.deserialize(inValue, WaitMove.class);
            }
            // Only the key-based branches are null-checked, and a null there is reported as an
            // error decoding the move.
            if (target == null)
            {
                throw new RuntimeException("error decoding move");
            }
        }
        return target;
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
    {
        JsonElement target;

        // Order matters: a move that is an instance of several of the listed classes is written as
        // the first one matched.
        GameMove move = (GameMove) src;
        if (move instanceof BidMove)
        {
            target =  context.serialize(move, BidMove.class);
        }
        else if (move instanceof RevealTrumpMove)
        {
            target =  context.serialize(move, RevealTrumpMove.class);
        }
        else if (move instanceof FinishHandEarlyMove)
        {
            target =  context.serialize(move, FinishHandEarlyMove.class);
        }
        else if (move instanceof PlayCardMove)
        {
            target =  context.serialize(move, PlayCardMove.class);
        }
        else if (move instanceof VoteMove)
        {
            target =  context.serialize(move, VoteMove.class);
        }
        else if (move instanceof ClaimMove)
        {
            target =  context.serialize(move, ClaimMove.class);
        }
        else if (move instanceof MoveKind)
        {
            target =  context.serialize(move, MoveKind.class);
        }
        else if (move instanceof PassMove)
        {
            target =  context.serialize(move, PassMove.class);
        }
        else if (move instanceof CardsMove)
        {
            target =  context.serialize(move, CardsMove.class);
        }
        else
        {
            // not a known move type, so serialize as a plain move
            target =  context.serialize(move, WaitMove.class);
        }

        return target;
    }

}

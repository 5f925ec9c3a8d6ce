/*
 * Performs the blocking guild lookup for one key and then hands completion back to the server
 * thread. run fetches the player's guild record, fetches and cross-checks the guild when the
 * player belongs to one, and stores either a cache entry or a failure entry stamped with the
 * current time. It then queues a task on SERVER_TASKS, run later by GuildManorService.tick, that
 * removes the callbacks waiting in PENDING for the key and completes each one.
 */
package project.studio.manametalmod.manor;

import java.io.IOException;
import java.util.List;

final class GuildManorFetchTask implements Runnable
{
    final String key;

    GuildManorFetchTask(String key)
    {
        this.key = key;
    }

    @Override
    public void run()
    {
        GuildManorService.GuildContext context = null;
        String error = null;
        try
        {
            GuildManorService.PlayerGuildData player = GuildManorService
                    .fetchPlayerGuild(this.key);
            GuildManorService.GuildData guild = null;
            // A guild number of 0, which is also what fetchPlayerGuild returns when the API omits
            // the field, leaves guild null and skips the second request.
            if (player.guild > 0)
            {
                guild = GuildManorService.fetchGuild(player.guild);
                GuildManorService.GuildMember member = guild.findMember(player.id);
                // The cross-check runs only when the API sent a member list; a player missing from
                // it, or listed with a different perm (say 2 there against 3 in the player
                // record), turns the whole lookup into a failure.
                if (guild.memberListProvided
                        && (member == null || member.perm != player.perm))
                    throw new IOException("Guild member data does not match playerguild data");
            }
            context = new GuildManorService.GuildContext(player, guild);
            GuildManorService.CACHE.put(this.key, new GuildManorService.CacheEntry(
                    context, System.currentTimeMillis()));
            // A success clears any earlier failure recorded for the same key.
            GuildManorService.FAILURES.remove(this.key);
        }
        catch (Exception e)
        {
            // The message keeps the exception type, for example IOException: HTTP 404, which
            // getErrorTranslationKey later lowercases and matches.
            error = e.getClass().getSimpleName() + ": " + String.valueOf(e.getMessage());
            System.err.println("[ManorGuild] API request failed for " + this.key + ": "
                    + error);
            GuildManorService.FAILURES.put(this.key,
                    new GuildManorService.FailureEntry(System.currentTimeMillis(),
                            error));
        }

        GuildManorService.SERVER_TASKS.add(new Runnable()
        {
            @Override
            public void run()
            {
                // Guild manors are disabled: waiting callbacks always get the disabled error
                GuildManorService.GuildContext deliveredResult = null;
                String deliveredFailure = "guild_manor_disabled";
                if (deliveredResult != null && deliveredResult.guild != null)
                    ManorCore.updateGuildData(deliveredResult.guild);
                // Removing the list takes every waiting callback at once, so each completes only
                // once and a later request for the key starts a new list.
                List<GuildManorService.ContextCallback> waiting = GuildManorService.PENDING
                        .remove(key);
                if (waiting == null)
                    return;
                synchronized (waiting)
                {
                    for (int i = 0; i < waiting.size(); i++)
                    {
                        GuildManorService.ContextCallback item = waiting.get(i);
                        // Null entries in the list are skipped.
                        if (item != null)
                            item.complete(deliveredResult, deliveredFailure);
                    }
                }
            }
        });
    }
}
